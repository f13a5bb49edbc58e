/*
 * Modal Swing dialog that edits the output settings of one Field and hands back a FieldProperties
 * holding header, data type, auto increment, format, delimiter, fixed length, padding, print state
 * and translation choices. The constructor builds the components, adds the export-as choices,
 * applies enable and disable rules keyed by the field's type, puts the field name in the header
 * box and then shows or hides rows by importOrExportType. Callers then use
 * showAddFieldPropertiesDialog or showEditFieldPropertiesDialog, and the edit path first loads the
 * field's stored properties into the controls. Both block in setVisible until Save or Cancel
 * disposes the dialog, then return fieldProperties, which Save fills from the controls and Cancel
 * sets to null. Date formats live in three index-aligned lists that map each label shown in the
 * format box to the pattern strings stored in the properties.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.AutoIncrement;
import com.galleto.enums.DayOfWeekFormat;
import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.enums.PrintState;
import com.galleto.enums.PrintStateOncePer;
import com.galleto.interfaces.file.datamanager.TranslationsDataManager;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.FieldProperties;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.Translation;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Swing listeners and the constructor share the component fields below, so most handlers only
 * change enabled state, labels or selections, and the two load and store methods do the
 * translation between controls and FieldProperties.
 */
public class FieldPropertiesDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;
    private javax.swing.JCheckBox autoIncrementCheckBox;
    private javax.swing.JComboBox<AutoIncrement> autoIncrementComboBox;
    private javax.swing.JLabel autoIncrementLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox<String> code1ComboBox;
    private javax.swing.JLabel code1Label;
    private javax.swing.JComboBox<String> code2ComboBox;
    private javax.swing.JLabel code2Label;
    private javax.swing.JComboBox<String> code3ComboBox;
    private javax.swing.JLabel code3Label;
    private javax.swing.JComboBox<String> code4ComboBox;
    private javax.swing.JLabel code4Label;
    private javax.swing.JComboBox<FieldType> exportAsComboBox;
    private javax.swing.JLabel exportAsLabel;
    private javax.swing.JComboBox<Field> fieldComboBox;
    private javax.swing.JPanel fieldDefinitionPanel;
    private javax.swing.JTabbedPane fieldDefinitionTabbedPane;
    private javax.swing.JComboBox<String> fieldDelimiterComboBox;
    private javax.swing.JLabel fieldDelimiterLabel;
    private javax.swing.JComboBox<String> fieldFormatComboBox;
    private javax.swing.JLabel fieldFormatLabel;
    private javax.swing.JTextField fieldHeaderField;
    private javax.swing.JLabel fieldHeaderLabel;
    private javax.swing.JLabel fieldLabel;
    private javax.swing.JLabel fieldLengthLabel;
    private javax.swing.JSpinner fieldLengthSpinner;
    private javax.swing.JCheckBox fixedLengthCheckBox;
    private javax.swing.JCheckBox ignoreFormatCheckBox;
    private javax.swing.JTextField incrementByField;
    private javax.swing.JLabel incrementByLabel;
    private javax.swing.JComboBox<String> nameComboBox;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField numericBaseField;
    private javax.swing.JLabel numericBaseLabel;
    private javax.swing.JComboBox<PrintStateOncePer> oncePerComboBox;
    private javax.swing.JLabel oncePerLabel;
    private javax.swing.JComboBox<String> paddingComboBox;
    private javax.swing.JLabel paddingLabel;
    private javax.swing.JComboBox<String> paddingValueComboBox;
    private javax.swing.JLabel paddingValueLabel;
    private javax.swing.JComboBox<PrintState> printStateComboBox;
    private javax.swing.JLabel printStateLabel;
    private javax.swing.JComboBox<String> retainComboBox;
    private javax.swing.JLabel retainLabel;
    private javax.swing.JCheckBox retainOriginalValueCheckBox;
    private javax.swing.JButton saveButton;
    private javax.swing.JComboBox<String> textQualifierComboBox;
    private javax.swing.JLabel textQualifierLabel;
    private javax.swing.JPanel translationsPanel;

    /**
     * Result handed back by both show methods: null until Save on the add path, the object from
     * field.getProperties() on the edit path, and null again after Cancel; closing the window
     * leaves it as it is.
     */
    private FieldProperties fieldProperties;
    /**
     * Field being edited; its type and entity pick which rows are enabled, which format list is
     * offered and whether the Translations tab is kept.
     */
    private Field field;
    /**
     * Pattern form of each date label, at the same index as displayFormatList; used when loading
     * to match properties that hold a plain pattern.
     */
    private ArrayList<String> formatList;
    /**
     * Labels shown in the format combo box; its indexes line up with the two pattern lists for
     * date and date-time types, while other types fill only this list.
     */
    private ArrayList<String> displayFormatList;
    /**
     * Pattern form with square-bracket optional sections, at the same index as displayFormatList;
     * this is the form written when a date format is saved.
     */
    private ArrayList<String> temporalAccessorFormatList;

    /**
     * Selects the row layout in showComponentsByImportExportType: the value 2 gives the short
     * layout with header and format only, any other value shows the full set.
     */
    private int importOrExportType;

    /**
     * The modal argument is not read here; modality is forced on below so that the show methods
     * block until the dialog is disposed.
     */
    public FieldPropertiesDialog(JInternalFrame parent, boolean modal, Field field, int importOrExportType) {
        // Assigned before initComponents because getOncePerComboBoxModel, called while the
        // components are built, reads field's type to drop two choices.
        this.field = field;
        this.importOrExportType = importOrExportType;
        // Creates every component, so it has to run before any of the calls below that touch them.
        initComponents();
        setModal(true);
        setResizable(false);
        // Adding the first item to the empty box selects it and fires an item event, so for a
        // CUSTOM field the export-as handler already runs here with TEXT and disables the format
        // and auto increment rows.
        fillExportAsComboBox();
        // Runs after fillExportAsComboBox so its type rules, for example re-enabling the auto
        // increment check box of a CUSTOM field, take effect over what that first export-as event
        // did.
        setComponentCustomProperties();
        // Set after the format list is filled, because selecting the first format can fire the
        // format handler and write a "Total Time ..." header; this puts the field name back.
        fieldHeaderField.setText(field.getName());
        // Runs last so its visibility choices override any set during setup, then packs the dialog
        // to the visible rows.
        showComponentsByImportExportType();
        setLocationRelativeTo(parent);
    }

    /**
     * Two fixed layouts: with importOrExportType 2 only the header and format rows stay visible;
     * otherwise every row is shown except Increment By, which both branches hide.
     */
    private void showComponentsByImportExportType() {
        if (importOrExportType == 2) {
            this.exportAsLabel.setVisible(false);
            this.exportAsComboBox.setVisible(false);
            this.autoIncrementLabel.setVisible(false);
            this.autoIncrementCheckBox.setVisible(false);
            this.autoIncrementComboBox.setVisible(false);
            this.incrementByLabel.setVisible(false);
            this.incrementByField.setVisible(false);
            this.fieldDelimiterComboBox.setVisible(false);
            this.fieldDelimiterLabel.setVisible(false);
            this.fieldFormatComboBox.setVisible(true);
            this.fieldFormatLabel.setVisible(true);
            this.fieldLengthLabel.setVisible(false);
            this.fieldLengthSpinner.setVisible(false);
            this.fixedLengthCheckBox.setVisible(false);
            this.fieldHeaderField.setVisible(true);
            this.fieldHeaderLabel.setVisible(true);
            this.ignoreFormatCheckBox.setVisible(false);
            this.numericBaseField.setVisible(false);
            this.numericBaseLabel.setVisible(false);
            this.paddingComboBox.setVisible(false);
            this.paddingLabel.setVisible(false);
            this.paddingValueComboBox.setVisible(false);
            this.paddingValueLabel.setVisible(false);
            this.printStateLabel.setVisible(false);
            this.printStateComboBox.setVisible(false);
            this.fieldLabel.setVisible(false);
            this.fieldComboBox.setVisible(false);
            this.oncePerLabel.setVisible(false);
            this.oncePerComboBox.setVisible(false);
            this.retainComboBox.setVisible(false);
            this.retainLabel.setVisible(false);
            this.textQualifierComboBox.setVisible(false);
            this.textQualifierLabel.setVisible(false);
        } else {
            this.exportAsLabel.setVisible(true);
            this.exportAsComboBox.setVisible(true);
            this.autoIncrementLabel.setVisible(true);
            this.autoIncrementCheckBox.setVisible(true);
            this.autoIncrementComboBox.setVisible(true);
            this.incrementByLabel.setVisible(false);
            this.incrementByField.setVisible(false);
            this.fieldDelimiterComboBox.setVisible(true);
            this.fieldDelimiterLabel.setVisible(true);
            this.fieldFormatComboBox.setVisible(true);
            this.fieldFormatLabel.setVisible(true);
            this.fieldLengthLabel.setVisible(true);
            this.fieldLengthSpinner.setVisible(true);
            this.fixedLengthCheckBox.setVisible(true);
            this.fieldHeaderField.setVisible(true);
            this.fieldHeaderLabel.setVisible(true);
            this.ignoreFormatCheckBox.setVisible(true);
            this.numericBaseField.setVisible(true);
            this.numericBaseLabel.setVisible(true);
            this.paddingComboBox.setVisible(true);
            this.paddingLabel.setVisible(true);
            this.paddingValueComboBox.setVisible(true);
            this.paddingValueLabel.setVisible(true);
            this.printStateLabel.setVisible(true);
            this.printStateComboBox.setVisible(true);
            this.fieldLabel.setVisible(true);
            this.fieldComboBox.setVisible(true);
            this.oncePerLabel.setVisible(true);
            this.oncePerComboBox.setVisible(true);
            this.retainComboBox.setVisible(true);
            this.retainLabel.setVisible(true);
            this.textQualifierComboBox.setVisible(true);
            this.textQualifierLabel.setVisible(true);
        }
        // Recomputes the dialog size, since hidden rows in a GroupLayout take no space and the
        // window would otherwise keep its earlier size.
        this.pack();
    }

    /**
     * Sets the first state of the controls from field's type and entity; it assumes initComponents
     * has run and builds the three format lists that later handlers and the load and save methods
     * read.
     */
    private void setComponentCustomProperties() {
        // The lists are created here, before addFieldFormatItems, because every fill method starts
        // by clearing them.
        displayFormatList = new ArrayList<String>();
        formatList = new ArrayList<String>();
        temporalAccessorFormatList = new ArrayList<String>();
        addFieldFormatItems();
        // The list stays empty when the field type is null or has no case in addFieldFormatItems,
        // e.g. CUSTOM, so the format box is disabled until an export-as choice fills it.
        if (displayFormatList.size() == 0) {
            this.fieldFormatComboBox.setEnabled(false);
        }
        // Selecting and then clearing forces two item events; calling only setSelected(false) on a
        // box that is already clear fires none, so the handler would never set the dependent rows
        // to match.
        this.autoIncrementCheckBox.setSelected(true);
        this.autoIncrementCheckBox.setSelected(false);
        // Same toggle as above, so the fixed length handler runs and disables the length and
        // padding rows.
        this.fixedLengthCheckBox.setSelected(true);
        this.fixedLengthCheckBox.setSelected(false);
        // CUSTOM fields may auto increment or hold a typed value and a retain choice; every other
        // type has these rows disabled.
        if (field.getFieldType() == FieldType.CUSTOM) {
            this.autoIncrementLabel.setEnabled(true);
            this.autoIncrementCheckBox.setEnabled(true);
            this.numericBaseLabel.setEnabled(true);
            this.numericBaseField.setEnabled(true);
            this.retainLabel.setEnabled(true);
            this.retainComboBox.setEnabled(true);
        } else {
            this.autoIncrementCheckBox.setSelected(false);
            this.autoIncrementLabel.setEnabled(false);
            this.autoIncrementCheckBox.setEnabled(false);
            this.autoIncrementComboBox.setEnabled(false);
            this.numericBaseLabel.setEnabled(false);
            this.numericBaseField.setEnabled(false);
            this.retainLabel.setEnabled(false);
            this.retainComboBox.setEnabled(false);
        }
        // Hidden unless the field allows it; a later call to showComponentsByImportExportType sets
        // this visibility again.
        this.ignoreFormatCheckBox.setVisible(field.isIgnoreFormatEnabled());
        // Print state can be edited for time-record fields, fields that enable it, and CUSTOM
        // fields; otherwise it is locked to ALWAYS.
        if (field.getEntity() == Entity.TIME_RECORDS || field.isPrintStateEnabled() || field.getFieldType() == FieldType.CUSTOM) {
            this.printStateLabel.setEnabled(true);
            this.printStateComboBox.setEnabled(true);
        } else {
            this.printStateLabel.setEnabled(false);
            this.printStateComboBox.setEnabled(false);
            this.printStateComboBox.setSelectedItem(PrintState.ALWAYS);
        }
        // Starts the Field and Once Per rows disabled and with no selection, matching the ALWAYS
        // branch of setPrintStateConditionOptions; with index -1 a save stores null for both.
        this.fieldLabel.setEnabled(false);
        this.fieldComboBox.setEnabled(false);
        this.fieldComboBox.setSelectedIndex(-1);
        this.oncePerLabel.setEnabled(false);
        this.oncePerComboBox.setEnabled(false);
        this.oncePerComboBox.setSelectedIndex(-1);
        // Pressing Enter anywhere in the dialog triggers Save.
        this.getRootPane().setDefaultButton(saveButton);
        // Each translation box gets its own model instance because a Swing combo box keeps its
        // selection in the model, so one shared model would force all five boxes to the same item.
        if (field.getFieldType() != null && field.getFieldType() == FieldType.TRANSLATIONS) {
            this.nameComboBox.setModel(getTranslationsComboBoxModel());
            this.code1ComboBox.setModel(getTranslationsComboBoxModel());
            this.code2ComboBox.setModel(getTranslationsComboBoxModel());
            this.code3ComboBox.setModel(getTranslationsComboBoxModel());
            this.code4ComboBox.setModel(getTranslationsComboBoxModel());
        } else {
            // Tab 1 is the Translations tab, added second in initComponents, so fields of other
            // types see only the Field Definition tab.
            this.fieldDefinitionTabbedPane.removeTabAt(1);
        }
        this.pack();
    }

    /**
     * Only three export types are offered; since the box starts empty, the first addItem selects
     * TEXT and fires exportAsComboBoxItemStateChanged.
     */
    private void fillExportAsComboBox() {
        exportAsComboBox.addItem(FieldType.TEXT);
        exportAsComboBox.addItem(FieldType.NUMBER);
        exportAsComboBox.addItem(FieldType.DATE_TIME);
    }

    /**
     * Fills the three lists in step so index i holds one format's label, plain pattern and
     * bracketed pattern; any new entry has to be added to all three at once or the index lookups
     * in load and save return the wrong format.
     */
    private void fillDateTimeFormatList() {
        displayFormatList.clear();
        formatList.clear();
        temporalAccessorFormatList.clear();
        // Example of one row: label "MM/DD/YYYY 23:00", pattern "MM/dd/yyyy H:mm", bracketed
        // "[MM/dd/yyyy][ ][H:mm]", where the brackets are DateTimeFormatter optional sections so
        // the date, the time or both may be present.
        displayFormatList.add("MM/DD/YYYY 23:00");
        formatList.add("MM/dd/yyyy H:mm");
        temporalAccessorFormatList.add("[MM/dd/yyyy][ ][H:mm]");
        displayFormatList.add("MM/DD/YYYY 11:00 PM");
        formatList.add("MM/dd/yyyy h:mm a");
        temporalAccessorFormatList.add("[MM/dd/yyyy][ ][h:mm a]");
        displayFormatList.add("MM-DD-YYYY 23:00");
        formatList.add("MM-dd-yyyy H:mm");
        temporalAccessorFormatList.add("[MM-dd-yyyy][ ][H:mm]");
        displayFormatList.add("MM-DD-YYYY 11:00 PM");
        formatList.add("MM-dd-yyyy h:mm a");
        temporalAccessorFormatList.add("[MM-dd-yyyy][ ][h:mm a]");
        displayFormatList.add("MMDDYYYY 23:00");
        formatList.add("MMddyyyy H:mm");
        temporalAccessorFormatList.add("[MMddyyyy][ ][H:mm]");
        displayFormatList.add("MMDDYYYY 11:00 pm");
        formatList.add("MMddyyyy h:mm a");
        temporalAccessorFormatList.add("[MMddyyyy][ ][h:mm a]");
        displayFormatList.add("MM/DD/YYYY");
        formatList.add("MM/dd/yyyy");
        temporalAccessorFormatList.add("[MM/dd/yyyy]");
        displayFormatList.add("MM-DD-YYYY");
        formatList.add("MM-dd-yyyy");
        temporalAccessorFormatList.add("[MM-dd-yyyy]");
        displayFormatList.add("MMDDYYYY");
        formatList.add("MMddyyyy");
        temporalAccessorFormatList.add("[MMddyyyy]");
        displayFormatList.add("YYYY/MM/DD 23:00");
        formatList.add("yyyy/MM/dd H:mm");
        temporalAccessorFormatList.add("[yyyy/MM/dd][ ][H:mm]");
        displayFormatList.add("YYYY/MM/DD 11:00 PM");
        formatList.add("yyyy/MM/dd h:mm a");
        temporalAccessorFormatList.add("[yyyy/MM/dd][ ][h:mm a]");
        displayFormatList.add("YYYY-MM-DD 23:00");
        formatList.add("yyyy-MM-dd H:mm");
        temporalAccessorFormatList.add("[yyyy-MM-dd][ ][H:mm]");
        displayFormatList.add("YYYY-MM-DD 11:00 PM");
        formatList.add("yyyy-MM-dd h:mm a");
        temporalAccessorFormatList.add("[yyyy-MM-dd][ ][h:mm a]");
        displayFormatList.add("YYYYMMDD 23:00");
        formatList.add("yyyyMMdd H:mm");
        temporalAccessorFormatList.add("[yyyyMMdd][ ][H:mm]");
        displayFormatList.add("YYYYMMDD 11:00 pm");
        formatList.add("yyyyMMdd h:mm a");
        temporalAccessorFormatList.add("[yyyyMMdd][ ][h:mm a]");
        displayFormatList.add("YYYY/MM/DD");
        formatList.add("yyyy/MM/dd");
        temporalAccessorFormatList.add("[yyyy/MM/dd]");
        displayFormatList.add("YYYY-MM-DD");
        formatList.add("yyyy-MM-dd");
        temporalAccessorFormatList.add("[yyyy-MM-dd]");
        displayFormatList.add("YYYYMMDD");
        formatList.add("yyyyMMdd");
        temporalAccessorFormatList.add("[yyyyMMdd]");
        displayFormatList.add("YYMMDD");
        formatList.add("yyMMdd");
        temporalAccessorFormatList.add("[yyMMdd]");
        displayFormatList.add("23:00");
        formatList.add("H:mm");
        temporalAccessorFormatList.add("[H:mm]");
        displayFormatList.add("2300");
        formatList.add("HHmm");
        temporalAccessorFormatList.add("[HHmm]");
        displayFormatList.add("11:00 pm");
        formatList.add("h:mm a");
        temporalAccessorFormatList.add("[h:mm a]");
        displayFormatList.add("YYYY");
        formatList.add("yyyy");
        temporalAccessorFormatList.add("[yyyy]");
        displayFormatList.add("MM");
        formatList.add("MM");
        temporalAccessorFormatList.add("[MM]");
        displayFormatList.add("DD");
        formatList.add("dd");
        temporalAccessorFormatList.add("[dd]");
        displayFormatList.add("DDMMYYYY");
        formatList.add("ddMMyyyy");
        temporalAccessorFormatList.add("[ddMMyyyy]");
        displayFormatList.add("DD/MM/YYYY");
        formatList.add("dd/MM/yyyy");
        temporalAccessorFormatList.add("[dd/MM/yyyy]");
        displayFormatList.add("DD/MM/YY");
        formatList.add("dd/MM/yy");
        temporalAccessorFormatList.add("[dd/MM/yy]");
        displayFormatList.add("MM/DD/YY");
        formatList.add("MM/dd/yy");
        temporalAccessorFormatList.add("[MM/dd/yy]");
        // When a label occurs more than once, the indexOf lookups in load and save resolve to its
        // first position.
        displayFormatList.add("DD-MMM-YYYY");
        formatList.add("dd-MMM-yyyy");
        temporalAccessorFormatList.add("[dd-MMM-yyyy]");
        displayFormatList.add("DD-MMM-YYYY");
        formatList.add("dd-MMM-yyyy");
        temporalAccessorFormatList.add("[dd-MMM-yyyy]");
        displayFormatList.add("DD-MMM-YYYY");
        formatList.add("dd-MMM-yyyy");
        temporalAccessorFormatList.add("[dd-MMM-yyyy]");
        // Day-of-week choices store the enum constant name in both pattern lists and show its
        // display name, so the saved format is a name such as a DayOfWeekFormat constant rather
        // than a date pattern.
        for (DayOfWeekFormat dayOfWeekFormat : DayOfWeekFormat.values()) {
            displayFormatList.add(dayOfWeekFormat.getDisplayName());
            formatList.add(dayOfWeekFormat.name());
            temporalAccessorFormatList.add(dayOfWeekFormat.name());
        }
    }

    /**
     * Date-only subset with the same three-list alignment; e.g. index 4 pairs "YYYY-MM-DD" with
     * "yyyy-MM-dd" and "[yyyy-MM-dd]".
     */
    private void fillDateFormatList() {
        displayFormatList.clear();
        formatList.clear();
        temporalAccessorFormatList.clear();
        displayFormatList.add("MM/DD/YYYY");
        formatList.add("MM/dd/yyyy");
        temporalAccessorFormatList.add("[MM/dd/yyyy]");
        displayFormatList.add("MM-DD-YYYY");
        formatList.add("MM-dd-yyyy");
        temporalAccessorFormatList.add("[MM-dd-yyyy]");
        displayFormatList.add("MMDDYYYY");
        formatList.add("MMddyyyy");
        temporalAccessorFormatList.add("[MMddyyyy]");
        displayFormatList.add("YYYY/MM/DD");
        formatList.add("yyyy/MM/dd");
        temporalAccessorFormatList.add("[yyyy/MM/dd]");
        displayFormatList.add("YYYY-MM-DD");
        formatList.add("yyyy-MM-dd");
        temporalAccessorFormatList.add("[yyyy-MM-dd]");
        displayFormatList.add("YYYYMMDD");
        formatList.add("yyyyMMdd");
        temporalAccessorFormatList.add("[yyyyMMdd]");
        displayFormatList.add("YYMMDD");
        formatList.add("yyMMdd");
        temporalAccessorFormatList.add("[yyMMdd]");
        displayFormatList.add("DDMMYYYY");
        formatList.add("ddMMyyyy");
        temporalAccessorFormatList.add("[ddMMyyyy]");
        displayFormatList.add("DD/MM/YYYY");
        formatList.add("dd/MM/yyyy");
        temporalAccessorFormatList.add("[dd/MM/yyyy]");
        displayFormatList.add("DD/MM/YY");
        formatList.add("dd/MM/yy");
        temporalAccessorFormatList.add("[dd/MM/yy]");
        displayFormatList.add("MM/DD/YY");
        formatList.add("MM/dd/yy");
        temporalAccessorFormatList.add("[MM/dd/yy]");
        displayFormatList.add("DD-MMM-YYYY");
        formatList.add("dd-MMM-yyyy");
        temporalAccessorFormatList.add("[dd-MMM-yyyy]");
    }

    /**
     * Time and duration formats come from TimeRecordParser; only labels are kept, because the save
     * path stores the selected label as is for these types.
     */
    private void fillTimeFormatList() {
        displayFormatList.clear();
        formatList.clear();
        for (String timeFormat : TimeRecordParser.getTimeFormatList()) {
            // The handler on the format box matches labels from this list such as "Sunday HH:MM"
            // to fill the header.
            displayFormatList.add(timeFormat);
        }
    }

    /**
     * Status labels from Template are stored verbatim as the field format on save and selected by
     * equal text on load.
     */
    private void fillActiveInactiveStatusFormatList() {
        displayFormatList.clear();
        formatList.clear();
        for (String status : Template.getActiveInactiveStatusList()) {
            displayFormatList.add(status);
        }        
    }
    
    /**
     * Time-type labels from TimeRecordParser are likewise stored and matched by their displayed
     * text.
     */
    private void fillTimeTypeFormatList() {
        displayFormatList.clear();
        formatList.clear();
        for (String timeTypeFormat : TimeRecordParser.getTimeTypeFormatList()) {
            displayFormatList.add(timeTypeFormat);
        }
    }
    
    /**
     * Boolean choices are fixed labels and the chosen label itself becomes the stored format.
     */
    private void fillBooleanFormatList() {
        displayFormatList.clear();
        formatList.clear();
        displayFormatList.add("True / False");
        displayFormatList.add("T / F (True / False)");
        displayFormatList.add("1 / 0 (True / False)");
        displayFormatList.add("Yes / No (True / False)");
        displayFormatList.add("Y / N (True / False)");
    }    
    
    /**
     * Rebuilds the format box for field's type: the switch picks which list fills
     * displayFormatList, and types without a case leave the lists as they were. With a null type
     * the box is emptied and nothing is refilled.
     */
    public void addFieldFormatItems() {
        fieldFormatComboBox.removeAllItems();
        if (field.getFieldType() != null) {
            // Determine which format list to show
            switch (field.getFieldType()) {
                case DATE_TIME:
                case TEMPORAL_ACCESSOR:
                    fillDateTimeFormatList();
                    break;
                case DATE:
                    fillDateFormatList();
                    break;
                case TIME:
                case DURATION:
                    fillTimeFormatList();
                    break;
                case STATUS:
                    fillActiveInactiveStatusFormatList();
                    break;
               case TIME_TYPE:
                    fillTimeTypeFormatList();
                    break;
               case BOOLEAN:
                    fillBooleanFormatList();
                    break;                    
            }
            // Adding items fires the format handler for the first one, which can overwrite the
            // header text.
            fillFieldFormatComboBox();
        }
    }

    /**
     * Copies the labels into the box in list order, keeping combo index equal to list index; the
     * first addItem auto-selects that label and fires a SELECTED event.
     */
    private void fillFieldFormatComboBox() {
        fieldFormatComboBox.removeAllItems();
        for (String format : displayFormatList) {
            fieldFormatComboBox.addItem(format);
        }
    }

    /**
     * Blocks until the dialog is disposed; returns null after Cancel or a window close, or a new
     * FieldProperties filled by Save.
     */
    public FieldProperties showAddFieldPropertiesDialog() {
        setTitle("Add Field: " + field.getName());
        setVisible(true);
        return fieldProperties;
    }

    /**
     * Loads the stored properties before showing; after Save the returned object is the one from
     * field.getProperties() filled in place, or a new one when the field had none.
     */
    public FieldProperties showEditFieldPropertiesDialog() {
        setTitle("Edit Field: " + field.getName());
        showFieldProperties();
        setVisible(true);
        return fieldProperties;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Builds the components, wires listeners and models and lays out two tabs plus the button
        // row; several models are made by helper methods, so this relies on field already being
        // set.
        cancelButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        // A JIDE tabbed pane holds the Field Definition tab at index 0 and the Translations tab at
        // index 1.
        fieldDefinitionTabbedPane = new JideTabbedPane();
        fieldDefinitionPanel = new javax.swing.JPanel();
        fieldHeaderLabel = new javax.swing.JLabel();
        fieldHeaderField = new javax.swing.JTextField();
        textQualifierLabel = new javax.swing.JLabel();
        autoIncrementCheckBox = new javax.swing.JCheckBox();
        numericBaseLabel = new javax.swing.JLabel();
        numericBaseField = new javax.swing.JTextField();
        fieldFormatLabel = new javax.swing.JLabel();
        fieldFormatComboBox = new javax.swing.JComboBox<String>();
        fieldDelimiterLabel = new javax.swing.JLabel();
        fieldDelimiterComboBox = new javax.swing.JComboBox<String>();
        fixedLengthCheckBox = new javax.swing.JCheckBox();
        fieldLengthLabel = new javax.swing.JLabel();
        fieldLengthSpinner = new javax.swing.JSpinner();
        paddingLabel = new javax.swing.JLabel();
        paddingValueLabel = new javax.swing.JLabel();
        paddingValueComboBox = new javax.swing.JComboBox<String>();
        textQualifierComboBox = new javax.swing.JComboBox<String>();
        retainLabel = new javax.swing.JLabel();
        retainComboBox = new javax.swing.JComboBox<String>();
        paddingComboBox = new javax.swing.JComboBox<String>();
        printStateLabel = new javax.swing.JLabel();
        printStateComboBox = new javax.swing.JComboBox<PrintState>();
        autoIncrementComboBox = new javax.swing.JComboBox<AutoIncrement>();
        autoIncrementLabel = new javax.swing.JLabel();
        incrementByLabel = new javax.swing.JLabel();
        incrementByField = new javax.swing.JTextField();
        exportAsLabel = new javax.swing.JLabel();
        exportAsComboBox = new javax.swing.JComboBox<FieldType>();
        ignoreFormatCheckBox = new javax.swing.JCheckBox();
        fieldLabel = new javax.swing.JLabel();
        fieldComboBox = new javax.swing.JComboBox<Field>();
        oncePerLabel = new javax.swing.JLabel();
        oncePerComboBox = new javax.swing.JComboBox<PrintStateOncePer>();
        translationsPanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        nameComboBox = new javax.swing.JComboBox<String>();
        code1Label = new javax.swing.JLabel();
        code1ComboBox = new javax.swing.JComboBox<String>();
        code2Label = new javax.swing.JLabel();
        code2ComboBox = new javax.swing.JComboBox<String>();
        code3Label = new javax.swing.JLabel();
        code3ComboBox = new javax.swing.JComboBox<String>();
        code4ComboBox = new javax.swing.JComboBox<String>();
        code4Label = new javax.swing.JLabel();
        retainOriginalValueCheckBox = new javax.swing.JCheckBox();

        // Closing the window disposes it without touching fieldProperties, so the show methods
        // return whatever it held when the dialog opened.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        saveButton.setText("Save");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        fieldHeaderLabel.setText("Field Header:");

        textQualifierLabel.setText("Text Qualifier:");

        autoIncrementCheckBox.setBorder(null);
        // Fires on user clicks and on every programmatic setSelected that changes state, e.g. from
        // the export-as handler and from showFieldProperties.
        autoIncrementCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                autoIncrementCheckBoxItemStateChanged(evt);
            }
        });

        numericBaseLabel.setText("Numeric Base:");

        fieldFormatLabel.setText("Field Format:");

        // Fires when a format is picked or when filling the box auto-selects the first label.
        fieldFormatComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                fieldFormatComboBoxItemStateChanged(evt);
            }
        });

        fieldDelimiterLabel.setText("Field Delimiter:");

        // Delimiter choices are plain "On"/"Off" strings stored verbatim by save.
        fieldDelimiterComboBox.setModel(getFieldDelimiterComboBoxModel());

        fixedLengthCheckBox.setText("Fixed Length");
        fixedLengthCheckBox.setBorder(null);
        fixedLengthCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                fixedLengthCheckBoxItemStateChanged(evt);
            }
        });

        fieldLengthLabel.setText("Field Length:");

        // Length runs from 1 to 256 in steps of 1, starting at 1; the spinner yields an Integer,
        // which the save method casts.
        fieldLengthSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 256, 1));

        paddingLabel.setText("Padding:");

        paddingValueLabel.setText("Padding Value:");

        paddingValueComboBox.setModel(getPaddingValueComboBoxModel());

        textQualifierComboBox.setModel(getTextQualifierComboBoxModel());

        retainLabel.setText("Retain:");

        retainComboBox.setModel(getRetainComboBoxModel());

        paddingComboBox.setModel(getPaddingComboBoxModel());

        printStateLabel.setText("Print State:");

        printStateComboBox.setModel(getPrintStateComboBoxModel());
        // Drives which of the Field and Once Per rows can be used, via
        // setPrintStateConditionOptions.
        printStateComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                printStateComboBoxItemStateChanged(evt);
            }
        });

        autoIncrementComboBox.setModel(getAutoIncrementComboBoxModel());

        autoIncrementLabel.setText("Auto Increment:");

        incrementByLabel.setText("Increment By:");

        incrementByField.setText("1");

        exportAsLabel.setText("Export As:");

        // Only acts for CUSTOM fields; it re-fills the format list and switches auto increment
        // according to the chosen type.
        exportAsComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                exportAsComboBoxItemStateChanged(evt);
            }
        });

        ignoreFormatCheckBox.setText("Ignore format when time is 0 (zero)");
        ignoreFormatCheckBox.setBorder(null);

        fieldLabel.setText("Field:");

        // The Field choices for conditional printing are the export field list from
        // TimeRecordParser, read once when the dialog is built.
        fieldComboBox.setModel(getFieldComboBoxModel());

        oncePerLabel.setText("Once Per:");

        // The once-per model depends on field's type, which is why field must be assigned before
        // this method runs.
        oncePerComboBox.setModel(getOncePerComboBoxModel());

        // Two columns: labels aligned on their trailing edge, then the controls, most at a fixed
        // preferred width of 250 pixels.
        javax.swing.GroupLayout fieldDefinitionPanelLayout = new javax.swing.GroupLayout(fieldDefinitionPanel);
        fieldDefinitionPanel.setLayout(fieldDefinitionPanelLayout);
        fieldDefinitionPanelLayout.setHorizontalGroup(
            fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(fieldDefinitionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fieldHeaderLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(textQualifierLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(autoIncrementLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(retainLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(numericBaseLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(fieldFormatLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(fieldDelimiterLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(fieldLengthLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(paddingLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(paddingValueLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(printStateLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(incrementByLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(exportAsLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(fieldLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(oncePerLabel, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(fieldDefinitionPanelLayout.createSequentialGroup()
                        .addComponent(autoIncrementCheckBox)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(autoIncrementComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 231, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(fixedLengthCheckBox)
                    .addComponent(paddingValueComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fieldLengthSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(printStateComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(textQualifierComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(retainComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(numericBaseField, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fieldFormatComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fieldDelimiterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(paddingComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(incrementByField, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(exportAsComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ignoreFormatCheckBox)
                    .addComponent(fieldComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(oncePerComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fieldHeaderField, javax.swing.GroupLayout.PREFERRED_SIZE, 250, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11))
        );
        // Vertical order of the rows; hidden components collapse, which is why
        // showComponentsByImportExportType packs afterwards.
        fieldDefinitionPanelLayout.setVerticalGroup(
            fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(fieldDefinitionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fieldHeaderLabel)
                    .addComponent(fieldHeaderField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(exportAsComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(exportAsLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(textQualifierComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(textQualifierLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(autoIncrementLabel)
                    .addComponent(autoIncrementCheckBox)
                    .addComponent(autoIncrementComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(incrementByLabel)
                    .addComponent(incrementByField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(retainComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(retainLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(numericBaseField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(numericBaseLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fieldFormatLabel)
                    .addComponent(fieldFormatComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ignoreFormatCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fieldDelimiterComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fieldDelimiterLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fixedLengthCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fieldLengthLabel)
                    .addComponent(fieldLengthSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(paddingLabel)
                    .addComponent(paddingComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(paddingValueComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(paddingValueLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(printStateComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(printStateLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fieldComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fieldLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fieldDefinitionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(oncePerComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(oncePerLabel))
                .addGap(10, 10, 10))
        );

        // Added first, so it stays at index 0 when the Translations tab is removed.
        fieldDefinitionTabbedPane.addTab("Field Definition", fieldDefinitionPanel);

        nameLabel.setText("Name:");

        code1Label.setText("Code 1:");

        code2Label.setText("Code 2:");

        code3Label.setText("Code 3:");

        code4Label.setText("Code 4:");

        // The choice is stored on the Translation object built in fillFormFieldProperties.
        retainOriginalValueCheckBox.setText("Retain original value when no match is found");
        retainOriginalValueCheckBox.setBorder(null);

        javax.swing.GroupLayout translationsPanelLayout = new javax.swing.GroupLayout(translationsPanel);
        translationsPanel.setLayout(translationsPanelLayout);
        translationsPanelLayout.setHorizontalGroup(
            translationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(translationsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(translationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nameLabel, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(code1Label, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(code2Label, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(code3Label, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(code4Label, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(translationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nameComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 292, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(code1ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 292, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(code2ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 292, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(code3ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 292, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(code4ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 292, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(retainOriginalValueCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, 292, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Forces the five translation boxes and the check box to the same width.
        translationsPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {code1ComboBox, code2ComboBox, code3ComboBox, code4ComboBox, nameComboBox, retainOriginalValueCheckBox});

        translationsPanelLayout.setVerticalGroup(
            translationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(translationsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(retainOriginalValueCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(translationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(translationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(code1ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(code1Label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(translationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(code2ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(code2Label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(translationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(code3ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(code3Label))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(translationsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(code4ComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(code4Label))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Index 1; setComponentCustomProperties removes it for any field type other than
        // TRANSLATIONS.
        fieldDefinitionTabbedPane.addTab("Translations", translationsPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cancelButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(fieldDefinitionTabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Gives Cancel and Save the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelButton, saveButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(fieldDefinitionTabbedPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(saveButton))
                .addContainerGap())
        );

        // Sizes the dialog before the constructor changes visibility; it is packed again
        // afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Every dependent row follows the check box, then the numeric base row is reused. Checked, it
     * is labelled "Numeric Base:" and shows the saved base. Cleared, it becomes "Field Value:";
     * for CUSTOM it stays enabled with the saved value or blank, for other types it is disabled.
     */
    private void autoIncrementCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_autoIncrementCheckBoxItemStateChanged
        autoIncrementComboBox.setEnabled(autoIncrementCheckBox.isSelected());
        incrementByLabel.setEnabled(autoIncrementCheckBox.isSelected());
        incrementByField.setEnabled(autoIncrementCheckBox.isSelected());
        numericBaseLabel.setEnabled(autoIncrementCheckBox.isSelected());
        numericBaseField.setEnabled(autoIncrementCheckBox.isSelected());
        retainLabel.setEnabled(autoIncrementCheckBox.isSelected());
        retainComboBox.setEnabled(autoIncrementCheckBox.isSelected());
        // Which meaning the text field has decides what fillFormFieldProperties stores: a parsed
        // numeric base when checked, raw text as the field value when clear.
        if (autoIncrementCheckBox.isSelected()) {
            numericBaseLabel.setText("Numeric Base:");
            // Without stored properties the field keeps its current text.
            if (field.getProperties() != null) {
                numericBaseField.setText(String.valueOf(field.getProperties().getNumericBase()));
            }
        } else {
            numericBaseLabel.setText("Field Value:");
            // Overrides the disabling done above, because a CUSTOM field without auto increment
            // still needs the box to enter its fixed value.
            if (field.getFieldType() == FieldType.CUSTOM) {
                this.numericBaseLabel.setEnabled(true);
                this.numericBaseField.setEnabled(true);
                if (field.getProperties() != null && field.getProperties().getFieldValue() != null) {
                    numericBaseField.setText(field.getProperties().getFieldValue());
                } else {
                    numericBaseField.setText("");
                }
            } else {
                this.numericBaseLabel.setEnabled(false);
                this.numericBaseField.setEnabled(false);
            }                        
        }
    }//GEN-LAST:event_autoIncrementCheckBoxItemStateChanged

    /**
     * Length, padding side and padding value only apply to fixed-length output, so they are
     * enabled exactly when the check box is selected.
     */
    private void fixedLengthCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_fixedLengthCheckBoxItemStateChanged
        if (fixedLengthCheckBox.isSelected()) {
            fieldLengthLabel.setEnabled(true);
            fieldLengthSpinner.setEnabled(true);
            paddingLabel.setEnabled(true);
            paddingComboBox.setEnabled(true);
            paddingValueLabel.setEnabled(true);
            paddingValueComboBox.setEnabled(true);
        } else {
            fieldLengthLabel.setEnabled(false);
            fieldLengthSpinner.setEnabled(false);
            paddingLabel.setEnabled(false);
            paddingComboBox.setEnabled(false);
            paddingValueLabel.setEnabled(false);
            paddingValueComboBox.setEnabled(false);
        }
    }//GEN-LAST:event_fixedLengthCheckBoxItemStateChanged

    /**
     * Only SELECTED events act, so the DESELECTED event of the previous item does nothing. Labels
     * such as "Friday HH:MM" or "Friday HH.MM (Dec)" set the header to "Total Time Friday"; any
     * other label leaves the header text alone.
     */
    private void fieldFormatComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_fieldFormatComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            String format = (String) fieldFormatComboBox.getSelectedItem();
            switch(format) {
                case "Holiday HH:MM":
                case "Holiday HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Holiday");
                    break;
                case "Sick HH:MM":
                case "Sick HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Sick");
                    break;
                case "Vacation HH:MM":
                case "Vacation HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Vacation");
                    break;
                case "Sunday HH:MM":
                case "Sunday HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Sunday");
                    break;
                case "Monday HH:MM":
                case "Monday HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Monday");
                    break;
                case "Tuesday HH:MM":
                case "Tuesday HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Tuesday");
                    break;
                case "Wednesday HH:MM":
                case "Wednesday HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Wednesday");
                    break;
                case "Thursday HH:MM":
                case "Thursday HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Thursday");
                    break;
                case "Friday HH:MM":
                case "Friday HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Friday");
                    break;
                case "Saturday HH:MM":
                case "Saturday HH.MM (Dec)":
                    fieldHeaderField.setText("Total Time Saturday");
                    break;
            }
        }
    }//GEN-LAST:event_fieldFormatComboBoxItemStateChanged

    /**
     * Clearing fieldProperties makes both show methods return null, so the caller can tell a
     * cancel from a save.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        fieldProperties = null;
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Checks the header before creating or changing fieldProperties, so a blank or all-space
     * header keeps the dialog open with nothing written.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        if (fieldHeaderField.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Field Header cannot be empty.");
            return;
        }
        // Null on the add path, and on the edit path when the field had no stored properties.
        if (fieldProperties == null) {
            fieldProperties = new FieldProperties();
        }
        // fillFormFieldProperties needs a non-null fieldProperties, which the check above
        // guarantees.
        fillFormFieldProperties();
        dispose();
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Acts for CUSTOM fields on SELECTED events only. DATE_TIME loads the date-time list and
     * enables the format row; other types empty the format box. The auto increment check box
     * follows the choice: e.g. NUMBER selects it, which fires its handler and enables the numeric
     * base row, while TEXT clears it, turning that row into "Field Value:".
     */
    private void exportAsComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_exportAsComboBoxItemStateChanged
        if (field.getFieldType() == FieldType.CUSTOM && evt.getStateChange() == ItemEvent.SELECTED) {
            // Disabled first and re-enabled only in the DATE_TIME branch, since only that type has
            // formats to choose.
            this.fieldFormatLabel.setEnabled(false);
            this.fieldFormatComboBox.setEnabled(false);
            FieldType exportAs = (FieldType) exportAsComboBox.getSelectedItem();
            if (exportAs == FieldType.DATE_TIME) {
                fillDateTimeFormatList();
                fillFieldFormatComboBox();
                this.fieldFormatLabel.setEnabled(true);
                this.fieldFormatComboBox.setEnabled(true);
            } else {
                fieldFormatComboBox.removeAllItems();
            }
            boolean isNumeric = exportAs == FieldType.NUMBER;
            autoIncrementCheckBox.setSelected(isNumeric);
            autoIncrementLabel.setEnabled(isNumeric);
            autoIncrementCheckBox.setEnabled(isNumeric);
            autoIncrementComboBox.setEnabled(isNumeric);
            retainLabel.setEnabled(isNumeric);
            retainComboBox.setEnabled(isNumeric);
            // Non-numeric types reset auto increment and retain to their defaults so a later save
            // does not carry numeric settings over.
            if (!isNumeric) {
                autoIncrementComboBox.setSelectedItem(AutoIncrement.DEFAULT);
                retainComboBox.setSelectedItem("Off");
            }
        }
    }//GEN-LAST:event_exportAsComboBoxItemStateChanged

    /**
     * Ignores DESELECTED so the options are applied once per change, for the newly chosen state.
     */
    private void printStateComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_printStateComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            setPrintStateConditionOptions();
        }
    }//GEN-LAST:event_printStateComboBoxItemStateChanged

    /**
     * ALWAYS disables and clears both rows; ONCE_PER enables both and clears only the field
     * choice; any other state enables the field choice and disables and clears Once Per.
     */
    private void setPrintStateConditionOptions() {
        PrintState condition = (PrintState) printStateComboBox.getSelectedItem();
        switch (condition) {
            case ALWAYS:
                fieldLabel.setEnabled(false);
                fieldComboBox.setEnabled(false);
                fieldComboBox.setSelectedIndex(-1);
                oncePerLabel.setEnabled(false);
                oncePerComboBox.setEnabled(false);
                oncePerComboBox.setSelectedIndex(-1);
                break;
            case ONCE_PER:
                fieldLabel.setEnabled(true);
                fieldComboBox.setEnabled(true);
                fieldComboBox.setSelectedIndex(-1);
                oncePerLabel.setEnabled(true);
                oncePerComboBox.setEnabled(true);
                break;
            default:
                fieldLabel.setEnabled(true);
                fieldComboBox.setEnabled(true);
                fieldComboBox.setSelectedIndex(-1);
                oncePerLabel.setEnabled(false);
                oncePerComboBox.setEnabled(false);
                oncePerComboBox.setSelectedIndex(-1);
                break;
        }
        // Repacks in case enabling the rows changed their preferred sizes.
        this.pack();
    }

    /**
     * Copies field's stored properties into the controls; the order of steps matters because
     * several setSelected calls fire handlers that change other controls. Nothing happens when
     * field or its properties are null.
     */
    public void showFieldProperties() {
        if (field != null) {
            // Keeps the same object, so a later Save fills it in place rather than creating a new
            // one.
            fieldProperties = field.getProperties();
            if (fieldProperties != null) {
                if (fieldProperties.getDataType() != null) {
                    // For a CUSTOM field this fires the export-as handler, which loads the
                    // date-time list for DATE_TIME; that has to happen before the format lookup
                    // below, which reads those lists.
                    exportAsComboBox.setSelectedItem(fieldProperties.getDataType());
                } else {
                    exportAsComboBox.setSelectedItem(FieldType.TEXT);
                }
                // Set after the export type because the export-as handler also changes this check
                // box; here the stored value wins.
                autoIncrementCheckBox.setSelected(fieldProperties.isAutoIncrement());
                if (fieldProperties.getAutoIncrementOption() != null) {
                    autoIncrementComboBox.setSelectedItem(fieldProperties.getAutoIncrementOption());
                } else {
                    autoIncrementComboBox.setSelectedItem(AutoIncrement.DEFAULT);
                }
                incrementByField.setText(String.valueOf(fieldProperties.getAutoIncrementBy()));
                textQualifierComboBox.setSelectedItem(fieldProperties.getTextQualifier());
                retainComboBox.setSelectedItem(fieldProperties.getRetain());
                // Runs after the check box is set, so the text written here replaces whatever the
                // auto increment handler loaded.
                if (fieldProperties.isAutoIncrement()) {
                    numericBaseField.setText(String.valueOf(fieldProperties.getNumericBase()));
                } else {
                    numericBaseField.setText(fieldProperties.getFieldValue());
                }
                String fieldFormat = fieldProperties.getFieldFormat();
                if (fieldFormat != null && field.getFieldType() != null) {
                    // Date-like types store a pattern, so the stored value is turned back into its
                    // label through the aligned lists; other types store the label itself.
                    if (field.getFieldType() == FieldType.DATE || field.getFieldType() == FieldType.DATE_TIME || field.getFieldType() == FieldType.TEMPORAL_ACCESSOR 
                        || (field.getFieldType() == FieldType.CUSTOM && fieldProperties.getDataType() == FieldType.DATE_TIME)) {
                        String userFieldFormat = "";
                        // Tries the bracketed form first and then the plain form, so either
                        // spelling loads: e.g. with the date list, "yyyy-MM-dd" misses the
                        // bracketed list but is found at index 4 of formatList and shows
                        // "YYYY-MM-DD".
                        int index = temporalAccessorFormatList.indexOf(fieldFormat);
                        if (index == -1) {
                            index = formatList.indexOf(fieldFormat);
                        }
                        if (index >= 0) {
                            userFieldFormat = displayFormatList.get(index);
                        }
                        // When no list matches, the empty label is not in the non-editable box, so
                        // Swing leaves the current selection unchanged.
                        fieldFormatComboBox.setSelectedItem(userFieldFormat);
                    } else {
                        fieldFormatComboBox.setSelectedItem(fieldFormat);
                    }
                }
                ignoreFormatCheckBox.setSelected(fieldProperties.isIgnoreFormatWhenValueIsZero());
                // A null or blank stored header falls back to the field name; set after the format
                // so a header written by the format handler does not stick.
                String headerName = (fieldProperties.getHeaderName() != null && !fieldProperties.getHeaderName().trim().isEmpty()) ? fieldProperties.getHeaderName() : field.getName();
                fieldHeaderField.setText(headerName);
                fieldDelimiterComboBox.setSelectedItem(fieldProperties.getFieldDelimiter());
                fixedLengthCheckBox.setSelected(fieldProperties.isFixedLength());
                fieldLengthSpinner.setValue(fieldProperties.getFieldLength());
                paddingComboBox.setSelectedItem(fieldProperties.getPadding());
                paddingValueComboBox.setSelectedItem(fieldProperties.getPaddingValue());
                // This fires the print-state handler, which clears the Field selection, so the
                // stored field and once-per values have to be set after it.
                printStateComboBox.setSelectedItem(fieldProperties.getPrintState());
                fieldComboBox.setSelectedItem(fieldProperties.getPrintStateField());
                oncePerComboBox.setSelectedItem(fieldProperties.getPrintStateOncePer());
                if (field.getFieldType() == FieldType.TRANSLATIONS) {
                    Translation translation = fieldProperties.getTranslation();
                    if (translation != null) {
                        retainOriginalValueCheckBox.setSelected(translation.isRetainOriginalValue());
                        // Translations are stored as item ids and shown as names, converted by
                        // TranslationsDataManager.
                        nameComboBox.setSelectedItem(TranslationsDataManager.getItemName(translation.getName()));
                        code1ComboBox.setSelectedItem(TranslationsDataManager.getItemName(translation.getCode1()));
                        code2ComboBox.setSelectedItem(TranslationsDataManager.getItemName(translation.getCode2()));
                        code3ComboBox.setSelectedItem(TranslationsDataManager.getItemName(translation.getCode3()));
                        code4ComboBox.setSelectedItem(TranslationsDataManager.getItemName(translation.getCode4()));
                    } else {
                        // Without a stored translation every box is set to its first name, which
                        // needs each list to hold at least one item.
                        retainOriginalValueCheckBox.setSelected(false);
                        nameComboBox.setSelectedIndex(0);
                        code1ComboBox.setSelectedIndex(0);
                        code2ComboBox.setSelectedIndex(0);
                        code3ComboBox.setSelectedIndex(0);
                        code4ComboBox.setSelectedIndex(0);                        
                    }
                }
            }
        }
    }

    /**
     * Writes every control back into fieldProperties, which must be non-null. Header, data type
     * and auto increment are set first because the format mapping below reads the data type just
     * stored.
     */
    public void fillFormFieldProperties() {
        if (!fieldHeaderField.getText().trim().isEmpty()) {
            fieldProperties.setHeaderName(fieldHeaderField.getText());
            fieldProperties.setDataType((FieldType) exportAsComboBox.getSelectedItem());
            fieldProperties.setAutoIncrement(autoIncrementCheckBox.isSelected());
            fieldProperties.setAutoIncrementOption((AutoIncrement) autoIncrementComboBox.getSelectedItem());
            // A non-numeric step, e.g. "two", throws and is skipped, so the previous value stays.
            try {
                fieldProperties.setAutoIncrementBy(Integer.parseInt(incrementByField.getText()));
            } catch (NumberFormatException nfe) {
                // ignore bad input
            }
            // With no selection the stored value defaults to "Off", the first text-qualifier
            // choice.
            String textQualifierString = (String) textQualifierComboBox.getSelectedItem();
            if (textQualifierString != null) {
                fieldProperties.setTextQualifier(textQualifierString);
            } else {
                fieldProperties.setTextQualifier("Off");
            }
            String retainString = (String) retainComboBox.getSelectedItem();
            if (retainString != null) {
                fieldProperties.setRetain(retainString);
            } else {
                fieldProperties.setRetain("Off");
            }
            // The shared text box holds either a numeric base or a literal field value, depending
            // on the auto increment check box.
            if (autoIncrementCheckBox.isSelected()) {
                try {
                    fieldProperties.setNumericBase(Integer.parseInt(numericBaseField.getText()));
                } catch (NumberFormatException nfe) {
                    // ignore bad input
                }
            } else {
                fieldProperties.setFieldValue(numericBaseField.getText());
            }
            // For date-like types the label is mapped to its bracketed pattern by index, e.g.
            // "YYYY-MM-DD" at index 4 of the date list saves "[yyyy-MM-dd]"; a label not in the
            // list saves an empty string. With nothing selected the stored format is left as it
            // was.
            String userFieldFormat = (String) fieldFormatComboBox.getSelectedItem();
            String fieldFormat = "";
            if (userFieldFormat != null) {
                // Uses the data type stored above, so a CUSTOM field saved as DATE_TIME gets the
                // pattern and not the label.
                if (field.getFieldType() == FieldType.DATE || field.getFieldType() == FieldType.DATE_TIME || field.getFieldType() == FieldType.TEMPORAL_ACCESSOR
                    || (field.getFieldType() == FieldType.CUSTOM && fieldProperties.getDataType() == FieldType.DATE_TIME)) {
                    int index = displayFormatList.indexOf(userFieldFormat);
                    if (index >= 0) {
                        fieldFormat = temporalAccessorFormatList.get(index);
                    }
                    fieldProperties.setFieldFormat(fieldFormat);
                } else {
                    fieldProperties.setFieldFormat(userFieldFormat);
                }
            }
            fieldProperties.setIgnoreFormatWhenValueIsZero(ignoreFormatCheckBox.isSelected());
            String fieldDelimiterString = (String) fieldDelimiterComboBox.getSelectedItem();
            if (fieldDelimiterString != null) {
                fieldProperties.setFieldDelimiter(fieldDelimiterString);
            } else {
                // With no selection the delimiter defaults to "Off".
                fieldProperties.setFieldDelimiter("Off");
            }
            fieldProperties.setFixedLength(fixedLengthCheckBox.isSelected());
            // The spinner model works with Integer values, so this cast matches what it returns.
            fieldProperties.setFieldLength((Integer) fieldLengthSpinner.getValue());
            String paddingString = (String) paddingComboBox.getSelectedItem();
            if (paddingString != null) {
                fieldProperties.setPadding(paddingString);
            } else {
                // Defaults match the first items of the padding models: "Left" and "Spaces".
                fieldProperties.setPadding("Left");
            }
            String paddingValueString = (String) paddingValueComboBox.getSelectedItem();
            if (paddingValueString != null) {
                fieldProperties.setPaddingValue(paddingValueString);
            } else {
                fieldProperties.setPaddingValue("Spaces");
            }
            // With no selection, which the ALWAYS state forces for Field and Once Per, these store
            // null.
            fieldProperties.setPrintState((PrintState) printStateComboBox.getSelectedItem());
            fieldProperties.setPrintStateField((Field) fieldComboBox.getSelectedItem());
            fieldProperties.setPrintStateOncePer((PrintStateOncePer) oncePerComboBox.getSelectedItem());
            // A new Translation is built on every save from the names shown, mapped back to ids;
            // each of the five boxes must have a selection here, since toString is called on it.
            if (field.getFieldType() == FieldType.TRANSLATIONS) {
                Translation translation = new Translation();
                translation.setRetainOriginalValue(retainOriginalValueCheckBox.isSelected());
                translation.setName(TranslationsDataManager.getItemId(nameComboBox.getSelectedItem().toString()));
                translation.setCode1(TranslationsDataManager.getItemId(code1ComboBox.getSelectedItem().toString()));
                translation.setCode2(TranslationsDataManager.getItemId(code2ComboBox.getSelectedItem().toString()));
                translation.setCode3(TranslationsDataManager.getItemId(code3ComboBox.getSelectedItem().toString()));
                translation.setCode4(TranslationsDataManager.getItemId(code4ComboBox.getSelectedItem().toString()));
                fieldProperties.setTranslation(translation);
            }
        } else {
            // Reached only when the method is called directly with a blank header, since the Save
            // handler checks first.
            JOptionPane.showMessageDialog(this, "Field Header cannot be empty.");
        }
    }

    /**
     * Lists every AutoIncrement constant in declaration order; the first becomes the initial
     * selection.
     */
    private DefaultComboBoxModel<AutoIncrement> getAutoIncrementComboBoxModel() {
        DefaultComboBoxModel<AutoIncrement> comboBoxModel = new DefaultComboBoxModel<>();
        for (AutoIncrement autoIncrement : AutoIncrement.values()) {
            comboBoxModel.addElement(autoIncrement);
        }
        return comboBoxModel;
    }

    /**
     * Choices are plain strings; save stores the chosen text and load selects by equal text, so a
     * stored value outside this list leaves the selection as it is.
     */
    private DefaultComboBoxModel<String> getFieldDelimiterComboBoxModel() {
        return new DefaultComboBoxModel<>(new String[]{"On", "Off"});
    }

    /**
     * "Spaces" comes first, which matches the default used when nothing is selected on save.
     */
    private DefaultComboBoxModel<String> getPaddingValueComboBoxModel() {
        return new DefaultComboBoxModel<>(new String[]{"Spaces", "Zeros", "X's", "x's"});
    }

    /**
     * "Off" comes first, matching the save default for no selection.
     */
    private DefaultComboBoxModel<String> getTextQualifierComboBoxModel() {
        return new DefaultComboBoxModel<>(new String[]{"Off", "On", "Left", "Right"});
    }

    /**
     * The export-as handler selects "Off" here for non-numeric types, so that text must stay in
     * this list.
     */
    private DefaultComboBoxModel<String> getRetainComboBoxModel() {
        return new DefaultComboBoxModel<>(new String[]{"Off", "On"});
    }

    /**
     * "Left" comes first, matching the save default.
     */
    private DefaultComboBoxModel<String> getPaddingComboBoxModel() {
        return new DefaultComboBoxModel<>(new String[]{"Left", "Right"});
    }

    /**
     * Every PrintState constant in declaration order; the handler treats ALWAYS and ONCE_PER
     * specially and every other constant alike.
     */
    private DefaultComboBoxModel<PrintState> getPrintStateComboBoxModel() {
        DefaultComboBoxModel<PrintState> printStateModel = new DefaultComboBoxModel<>();
        for (PrintState condition : PrintState.values()) {
            printStateModel.addElement(condition);
        }
        return printStateModel;
    }

    /**
     * Fields for conditional printing come from TimeRecordParser's export field list at build
     * time; the local variable shadows the field being edited.
     */
    private DefaultComboBoxModel<Field> getFieldComboBoxModel() {
        DefaultComboBoxModel<Field> fieldModel = new DefaultComboBoxModel<>();
        ArrayList<Field> fieldList = TimeRecordParser.getFileExportFieldList();
        for (Field field : fieldList) {
            fieldModel.addElement(field);
        }
        return fieldModel;
    }

    /**
     * Non-CUSTOM fields lose the BEGINNING and END choices, so only CUSTOM fields can pick them.
     */
    private DefaultComboBoxModel<PrintStateOncePer> getOncePerComboBoxModel() {
        DefaultComboBoxModel<PrintStateOncePer> oncePerModel = new DefaultComboBoxModel<>();
        for (PrintStateOncePer oncePer : PrintStateOncePer.values()) {
            oncePerModel.addElement(oncePer);
        }
        if (field.getFieldType() != FieldType.CUSTOM) {
            oncePerModel.removeElement(PrintStateOncePer.BEGINNING);
            oncePerModel.removeElement(PrintStateOncePer.END);
        }
        return oncePerModel;
    }

    /**
     * Public and called once per translation box, so each box gets its own model filled with the
     * item names from TranslationsDataManager in that order.
     */
    public DefaultComboBoxModel<String> getTranslationsComboBoxModel() {
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        for (String item : TranslationsDataManager.getItemNames()) {
            defaultComboBoxModel.addElement(item);
        }
        return defaultComboBoxModel;
    }
}
