/*
 * Represents one stored value as five fields: its own id, an entry type, a link id, an entity type
 * code and the value as a String. The constructor fills all five at once, and the setters later
 * replace any one of them, with no checks between fields. The constants supply the codes.
 * ENTRY_TYPE_LIVE_MSSQL is the entry type, and the entity type takes record and field codes
 * between 1000 and 1713, grouped by hundreds so that each record kind owns its own block.
 */
package com.galleto.timesuite.entity;

public class DBEntity {

    /* DBEntity entry type constants */
    public static final int ENTRY_TYPE_LIVE_MSSQL = 0;

    /* DBEntity Type Record Field constants.  */
    public static final int TYPE_T_EMPLOYEE = 1000;
    public static final int TYPE_T_JOB = 1001;
    public static final int TYPE_T_ACTIVITY = 1002;
    public static final int TYPE_T_EQUIPMENT = 1003;
    public static final int TYPE_T_JOBACTIVITY = 1004;
    public static final int TYPE_T_JOBEXTRA = 1005;
    public static final int TYPE_T_JOBAPPEND = 1006;
    /**
     * Each W record code is its T counterpart plus 50 with the same suffix, for example TYPE_T_JOB
     * 1001 and TYPE_W_JOB 1051, so matching record kinds share their last digit.
     */
    public static final int TYPE_W_EMPLOYEE = 1050;
    public static final int TYPE_W_JOB = 1051;
    public static final int TYPE_W_ACTIVITY = 1052;
    public static final int TYPE_W_EQUIPMENT = 1053;
    public static final int TYPE_W_JOBACTIVITY = 1054;
    public static final int TYPE_W_JOBEXTRA = 1055;
    public static final int TYPE_W_JOBAPPEND = 1056;

    /* DBEntity Type Field constants. */
    public static final int TYPE_F_EMP_DIVISION = 1100;
    public static final int TYPE_F_EMP_CODE = 1101;
    public static final int TYPE_F_EMP_NAME = 1102;
    public static final int TYPE_F_EMP_FIRST = 1103;
    public static final int TYPE_F_EMP_MIDDLE = 1104;
    public static final int TYPE_F_EMP_LAST = 1105;
    public static final int TYPE_F_EMP_ADDRESS = 1106;
    public static final int TYPE_F_EMP_CITY = 1107;
    public static final int TYPE_F_EMP_STATE = 1108;
    public static final int TYPE_F_EMP_ZIP = 1109;
    public static final int TYPE_F_EMP_PHONE = 1110;
    public static final int TYPE_F_EMP_SOCIAL = 1111;
    public static final int TYPE_F_EMP_OCCUPATION = 1112;
    public static final int TYPE_F_EMP_PAYGROUP = 1113;
    public static final int TYPE_F_EMP_UNIONID = 1114;
    public static final int TYPE_F_EMP_DEPT = 1115;
    public static final int TYPE_F_EMP_WORKCOMPST = 1116;
    public static final int TYPE_F_EMP_CRAFT = 1117;
    /**
     * The six EMP user-defined fields sit at 1118 to 1123. GROUPPRIVSET and WORKERCLASS follow at
     * 1124 and 1125, so 1125 is the highest EMP code.
     */
    public static final int TYPE_F_EMP_USERDEF1 = 1118;
    public static final int TYPE_F_EMP_USERDEF2 = 1119;
    public static final int TYPE_F_EMP_USERDEF3 = 1120;
    public static final int TYPE_F_EMP_USERDEF4 = 1121;
    public static final int TYPE_F_EMP_USERDEF5 = 1122;
    public static final int TYPE_F_EMP_USERDEF6 = 1123;
    public static final int TYPE_F_EMP_GROUPPRIVSET = 1124;
    public static final int TYPE_F_EMP_WORKERCLASS = 1125;
    /**
     * Field codes start a new hundred per record kind: 1100 EMP, 1200 JOB, 1300 ACT, 1400 EQU,
     * 1500 JOBACT, 1600 EXTRA and 1700 JOB_APPEND. Within each kind the code rises by one per
     * field from that base.
     */
    public static final int TYPE_F_JOB_DIVISION = 1200;
    public static final int TYPE_F_JOB_CODE = 1201;
    public static final int TYPE_F_JOB_NAME = 1202;
    public static final int TYPE_F_JOB_ADDRESS = 1203;
    public static final int TYPE_F_JOB_CITY = 1204;
    public static final int TYPE_F_JOB_STATE = 1205;
    public static final int TYPE_F_JOB_ZIP = 1206;
    public static final int TYPE_F_JOB_PHONE = 1207;
    public static final int TYPE_F_JOB_USERDEF1 = 1208;
    public static final int TYPE_F_JOB_USERDEF2 = 1209;
    public static final int TYPE_F_JOB_USERDEF3 = 1210;
    public static final int TYPE_F_JOB_USERDEF4 = 1211;
    public static final int TYPE_F_JOB_USERDEF5 = 1212;
    public static final int TYPE_F_JOB_USERDEF6 = 1213;
    public static final int TYPE_F_ACT_DIVISION = 1300;
    public static final int TYPE_F_ACT_CODE = 1301;
    public static final int TYPE_F_ACT_NAME = 1302;
    /**
     * ACT and EQU share one layout: DIVISION, CODE and NAME at offsets 0 to 2, and USERDEF1 to
     * USERDEF6 at offsets 3 to 8. So TYPE_F_ACT_USERDEF4 (1306) and TYPE_F_EQU_USERDEF4 (1406)
     * differ by exactly 100.
     */
    public static final int TYPE_F_ACT_USERDEF1 = 1303;
    public static final int TYPE_F_ACT_USERDEF2 = 1304;
    public static final int TYPE_F_ACT_USERDEF3 = 1305;
    public static final int TYPE_F_ACT_USERDEF4 = 1306;
    public static final int TYPE_F_ACT_USERDEF5 = 1307;
    public static final int TYPE_F_ACT_USERDEF6 = 1308;
    public static final int TYPE_F_EQU_DIVISION = 1400;
    public static final int TYPE_F_EQU_CODE = 1401;
    public static final int TYPE_F_EQU_NAME = 1402;
    public static final int TYPE_F_EQU_USERDEF1 = 1403;
    public static final int TYPE_F_EQU_USERDEF2 = 1404;
    public static final int TYPE_F_EQU_USERDEF3 = 1405;
    public static final int TYPE_F_EQU_USERDEF4 = 1406;
    public static final int TYPE_F_EQU_USERDEF5 = 1407;
    public static final int TYPE_F_EQU_USERDEF6 = 1408;
    public static final int TYPE_F_JOBACT_JOB = 1500;
    public static final int TYPE_F_JOBACT_ACT = 1501;
    public static final int TYPE_F_JOBACT_DESC = 1502;
    public static final int TYPE_F_JOBACT_EXTRA = 1503;
    public static final int TYPE_F_JOBACT_HOURS = 1504;
    public static final int TYPE_F_JOBACT_UNITS = 1505;
    /**
     * The EXTRA group has no DIVISION entry: its base 1600 is EXTRA_JOB_CODE, and its last code is
     * PREVAILING at 1607.
     */
    public static final int TYPE_F_EXTRA_JOB_CODE = 1600;
    public static final int TYPE_F_EXTRA_CODE = 1601;
    public static final int TYPE_F_EXTRA_NAME = 1602;
    public static final int TYPE_F_EXTRA_ADDRESS = 1603;
    public static final int TYPE_F_EXTRA_CITY = 1604;
    public static final int TYPE_F_EXTRA_STATE = 1605;
    public static final int TYPE_F_EXTRA_ZIP = 1606;
    public static final int TYPE_F_EXTRA_PREVAILING = 1607;
    /**
     * JOB_APPEND repeats the JOB layout offset for offset, so any JOB field code plus 500 gives
     * the JOB_APPEND code of the same name, for example TYPE_F_JOB_PHONE 1207 and
     * TYPE_F_JOB_APPEND_PHONE 1707.
     */
    public static final int TYPE_F_JOB_APPEND_DIVISION = 1700;
    public static final int TYPE_F_JOB_APPEND_CODE = 1701;
    public static final int TYPE_F_JOB_APPEND_NAME = 1702;
    public static final int TYPE_F_JOB_APPEND_ADDRESS = 1703;
    public static final int TYPE_F_JOB_APPEND_CITY = 1704;
    public static final int TYPE_F_JOB_APPEND_STATE = 1705;
    public static final int TYPE_F_JOB_APPEND_ZIP = 1706;
    public static final int TYPE_F_JOB_APPEND_PHONE = 1707;
    public static final int TYPE_F_JOB_APPEND_USERDEF1 = 1708;
    public static final int TYPE_F_JOB_APPEND_USERDEF2 = 1709;
    public static final int TYPE_F_JOB_APPEND_USERDEF3 = 1710;
    public static final int TYPE_F_JOB_APPEND_USERDEF4 = 1711;
    public static final int TYPE_F_JOB_APPEND_USERDEF5 = 1712;
    public static final int TYPE_F_JOB_APPEND_USERDEF6 = 1713;

    /**
     * Identifier of this record, set only by the constructor or setDbEntityId.
     */
    private int dbEntityId;
    /**
     * Holds an entry type code. ENTRY_TYPE_LIVE_MSSQL is the only one declared here, and it equals
     * 0.
     */
    private int entryType;
    private int linkId;
    /**
     * Holds one record or field code from the constants above; nothing checks that the int given
     * is one of them.
     */
    private int entityType;
    /**
     * The value is kept as text whatever its entity type, so numeric fields such as
     * TYPE_F_JOBACT_HOURS arrive as strings that readers must parse. It may be null, since neither
     * the constructor nor the setter checks it.
     */
    private String entityValue;

    /**
     * This is the only constructor, so every DBEntity is built with all five values chosen up
     * front, and each argument is stored exactly as passed.
     */
    public DBEntity(int dbEntityId, int entryType, int linkId, int entityType, String entityValue) {
        this.dbEntityId = dbEntityId;
        this.entryType = entryType;
        this.linkId = linkId;
        this.entityType = entityType;
        this.entityValue = entityValue;
    }

    public int getDbEntityId() {
        return dbEntityId;
    }

    public void setDbEntityId(int dbEntityId) {
        this.dbEntityId = dbEntityId;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityValue() {
        return entityValue;
    }

    /**
     * Replaces the value reference as given, so null is accepted, and later getEntityValue calls
     * return it.
     */
    public void setEntityValue(String entityValue) {
        this.entityValue = entityValue;
    }
}
