/*
 * Picks the pay code for a PayType from the per-type codes in a TemplateProperties. It falls back
 * to the caller's pay code when the template holds the USE_WORKMAX_PAYCODE sentinel or when the
 * type has no template entry. Predicates group pay types into regular, two overtime levels and
 * other, and a description helper returns the type's display string.
 */
package com.galleto.xpressmax.datamanagers;

import com.galleto.enums.PayType;
import com.galleto.xpressmax.entity.TemplateProperties;

public class QBPayCodeManager {

	public static final String USE_WORKMAX_PAYCODE = "Value from WorkMax";

	public static String getPayCodeByPayType(PayType payType,
			String wmPayCode, TemplateProperties templateProp) {
		String payCode = "";
		// payType must be non-null, since switching on a null enum throws NullPointerException.
		// REGULAR and DEFAULT share the regular code, and any type not listed returns wmPayCode
		// unchanged.
		switch (payType) {
		case OVERTIME1:
			payCode = usePayCode(wmPayCode, templateProp.getQbPayCodeOT1Prop());
			break;
		case OVERTIME2:
			payCode = usePayCode(wmPayCode, templateProp.getQbPayCodeOT2Prop());
			break;
		case HOLIDAY:
			payCode = usePayCode(wmPayCode, templateProp.getQbPayCodeHolProp());
			break;
		case REGULAR:
		case DEFAULT:
			payCode = usePayCode(wmPayCode, templateProp.getQbPayCodeRegProp());
			break;
		case SICK:
			payCode = usePayCode(wmPayCode, templateProp.getQbPayCodeSicProp());
			break;
		case VACATION:
			payCode = usePayCode(wmPayCode, templateProp.getQbPayCodeVacProp());
			break;
		default:
			payCode = wmPayCode;
			break;
		}
		return payCode;
	}
	
	public static boolean isPayTypeRegular( PayType payType) {
		return payType == PayType.REGULAR || payType == PayType.DEFAULT;
	}

	public static boolean isPayTypeOT1( PayType payType) {
		return payType == PayType.OVERTIME1;
	}

	public static boolean isPayTypeOT2( PayType payType) {
		return payType == PayType.OVERTIME2;
	}

	public static boolean isPayTypeOther( PayType payType) {
		return payType == PayType.HOLIDAY || payType == PayType.SICK || payType == PayType.VACATION;
	}
	
	/**
	 * Returns "" for a null payType instead of throwing.
	 */
	public static String getPayPayTypeDescription( PayType payType ) {
		String payTypeDesc = "";
		if ( payType != null )
			payTypeDesc = payType.getDisplayString() ;
		return payTypeDesc;
	}
	
	/**
	 * The sentinel is compared ignoring case: a template code of "OT-A" returns "OT-A", while
	 * "value from workmax" returns wmPayCode. templatePayCode must be non-null.
	 */
	private static String usePayCode( String wmPayCode, String templatePayCode ) {
		return ( templatePayCode.equalsIgnoreCase( USE_WORKMAX_PAYCODE ) ? wmPayCode : templatePayCode );
	}
}
