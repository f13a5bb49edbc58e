// Stand-in for the WorkMax cloud data service's OData $filter evaluation (the real service cannot be reached here).
// Understands what ConnectMax builds: eq ne gt lt ge le, and/or/not, parentheses, 'quoted' strings ('' escapes),
// numbers, null, true/false and bare timestamps such as 2026-11-01T00:00:00.0000000Z, on flat (or a/b nested) fields.
package com.galleto.stubs.workmax;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class ODataFilter {

	private final List<String> tokens = new ArrayList<>();
	private int pos;

	private ODataFilter(String text) {
		tokenize(text);
	}

	/** Parses a decoded $filter expression into a record predicate. */
	static Predicate<JsonObject> parse(String text) {
		ODataFilter parser = new ODataFilter(text);
		Predicate<JsonObject> predicate = parser.orExpr();
		if (parser.pos != parser.tokens.size()) {
			throw new IllegalArgumentException("Unexpected '" + parser.tokens.get(parser.pos) + "' in $filter");
		}
		return predicate;
	}

	private void tokenize(String s) {
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '(' || c == ')') {
				tokens.add(String.valueOf(c));
				i++;
			} else if (c == '\'') {
				StringBuilder sb = new StringBuilder("'");
				i++;
				while (i < s.length()) {
					if (s.charAt(i) == '\'') {
						if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
							sb.append('\'');
							i += 2;
							continue;
						}
						break;
					}
					sb.append(s.charAt(i++));
				}
				if (i >= s.length()) {
					throw new IllegalArgumentException("Unterminated string in $filter");
				}
				i++;
				tokens.add(sb.toString());
			} else {
				int start = i;
				while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && s.charAt(i) != '(' && s.charAt(i) != ')') {
					i++;
				}
				tokens.add(s.substring(start, i));
			}
		}
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private String next() {
		if (pos >= tokens.size()) {
			throw new IllegalArgumentException("Incomplete $filter");
		}
		return tokens.get(pos++);
	}

	private Predicate<JsonObject> orExpr() {
		Predicate<JsonObject> left = andExpr();
		while ("or".equalsIgnoreCase(peek())) {
			pos++;
			left = left.or(andExpr());
		}
		return left;
	}

	private Predicate<JsonObject> andExpr() {
		Predicate<JsonObject> left = unary();
		while ("and".equalsIgnoreCase(peek())) {
			pos++;
			left = left.and(unary());
		}
		return left;
	}

	private Predicate<JsonObject> unary() {
		if ("not".equalsIgnoreCase(peek())) {
			pos++;
			return unary().negate();
		}
		if ("(".equals(peek())) {
			pos++;
			Predicate<JsonObject> inner = orExpr();
			if (!")".equals(next())) {
				throw new IllegalArgumentException("Missing ')' in $filter");
			}
			return inner;
		}
		// Each comparison must read field, operator, literal: OData functions such as contains or
		// startswith, arithmetic operators and the in operator are not understood, and they end in
		// an IllegalArgumentException here.
		String field = next();
		String op = next().toLowerCase();
		// The right side is always read as a literal, so a bare property name there is compared as
		// its own text, whereas OData compares it with that property's value.
		Object literal = literal(next());
		switch (op) {
		case "eq":
			return r -> compare(value(r, field), literal) == 0;
		case "ne":
			return r -> compare(value(r, field), literal) != 0;
		case "gt":
			return r -> ordered(value(r, field), literal, c -> c > 0);
		case "ge":
			return r -> ordered(value(r, field), literal, c -> c >= 0);
		case "lt":
			return r -> ordered(value(r, field), literal, c -> c < 0);
		case "le":
			return r -> ordered(value(r, field), literal, c -> c <= 0);
		default:
			throw new IllegalArgumentException("Unsupported operator '" + op + "' in $filter");
		}
	}

	private static Object literal(String token) {
		if (token.startsWith("'")) {
			return token.substring(1);
		}
		if ("null".equalsIgnoreCase(token)) {
			return null;
		}
		if ("true".equalsIgnoreCase(token) || "false".equalsIgnoreCase(token)) {
			return Boolean.valueOf(token);
		}
		return token; // numbers and bare timestamps are compared by what they look like
	}

	/** The field's value as text (null when missing or JSON null); a/b reads a nested field. */
	static String value(JsonObject record, String field) {
		JsonElement element = record;
		for (String part : field.split("/")) {
			if (element == null || !element.isJsonObject()) {
				return null;
			}
			element = element.getAsJsonObject().get(part);
		}
		if (element == null || element.isJsonNull()) {
			return null;
		}
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	private static boolean ordered(String value, Object literal, java.util.function.IntPredicate test) {
		if (value == null || literal == null) {
			return false;
		}
		return test.test(compare(value, literal));
	}

	/** 0 when equal; nulls equal only nulls; timestamps, numbers, then text (case-insensitive). */
	static int compare(String value, Object literal) {
		if (value == null || literal == null) {
			return (value == null && literal == null) ? 0 : (value == null ? -1 : 1);
		}
		String other = literal.toString();
		Instant a = instant(value);
		Instant b = instant(other);
		if (a != null && b != null) {
			return a.compareTo(b);
		}
		try {
			return Double.compare(Double.parseDouble(value), Double.parseDouble(other));
		} catch (NumberFormatException e) {
			return value.compareToIgnoreCase(other);
		}
	}

	static Instant instant(String text) {
		if (text.length() < 11 || text.charAt(4) != '-' || text.indexOf('T') != 10) {
			return null;
		}
		try {
			return Instant.parse(text.endsWith("Z") || text.contains("+") ? text : text + "Z");
		} catch (Exception e) {
			return null;
		}
	}
}
