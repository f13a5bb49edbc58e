package com.galleto.enums;

/**
 * The Enum Sage100PayType: Sage 100 Contractor pay types with their pay type codes
 * (TimeRecord.translatePayTypeToSage100PayCode reads codes 1 to 6).
 */
public enum Sage100PayType {

	/** The regular. */
	REGULAR(1),

	/** The overtime. */
	OVERTIME(2),

	/** The premium (pay rate multiplier). */
	PAY_RATE_MULTIPLIER(3),

	/** The sick. */
	SICK(4),

	/** The vacation. */
	VACATION(5),

	/** The holiday. */
	HOLIDAY(6),

	/** The per diem. */
	PERDIEM(8);

	/** The code. */
	private int code;

	/**
	 * Instantiates a new sage 100 pay type.
	 *
	 * @param code the code
	 */
	Sage100PayType(int code) {
		this.code = code;
	}

	/**
	 * The pay type code as text, as stored in the payroll item of a Sage 100 record.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
