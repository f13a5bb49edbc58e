// Stand-in for the Sage 100 Contractor host program behind Sage100JNILib (stubs/native/sage100jni.c forwards
// MasterBuilderJNI.processXML here). It reads the MBXML request, runs each SQLRunRq against the company's data
// file and answers in MBXML with ADO rows (<z:row Col="v" ... />, columns in select order, names as the data
// file spells them).
// Data: <dir>/<Company>.json, dir = system property sage100.dataDir, else the location the program passes
// (the template's server, or drive in legacy mode). The file holds a JSON object: one array of row objects
// per table, and optionally "Password" (checked against the password the program sends).
// SQL subset: SELECT cols|* FROM table [WHERE cond {AND|OR cond}] with ( ), = != <> < > <= >=, numbers,
// 'text' or "text", NULL; and INSERT INTO table (cols) VALUES (vals), which appends a row to the file after
// checking the data file's optional "ForeignKeys" object {"Table.Column": "OtherTable.Column"} (the column must hold
// a value found in the other table, as the company database's foreign keys require).
package sage100;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Sage100Contractor {

	private static final String ROWSET_NS = " xmlns:s=\"uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882\""
			+ " xmlns:dt=\"uuid:C2F41010-65B3-11d1-A29F-00AA00C14882\""
			+ " xmlns:rs=\"urn:schemas-microsoft-com:rowset\" xmlns:z=\"#RowsetSchema\"";

	/** Called from the native library for MasterBuilderJNI.processXML. */
	public static synchronized String processXML(String xml, String location, String password) {
		StringBuilder out = new StringBuilder("<api:MBXML xmlns:api=\"http://sagemasterbuilder.com/api\">");
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
			String company = text(doc, "Company");
			File file = new File(dataDir(location), company + ".json");
			if (company.isEmpty() || !file.isFile()) {
				out.append(status("MBXMLSessionRs", 1, "Error", "Company '" + company + "' was not found")).append("/>");
			} else {
				// In this stub the company's data is a JSON file that is read and rewritten whole,
				// not the company database.
				JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
						.getAsJsonObject();
				JsonElement pw = data.get("Password");
				if (pw != null && !pw.getAsString().equals(password == null ? "" : password)) {
					out.append(status("MBXMLSessionRs", 1, "Error", "Invalid user name or password")).append("/>");
				} else {
					out.append(status("MBXMLSessionRs", 0, "Info", "Status OK")).append("/>");
					out.append("<MBXMLMsgsRs>");
					NodeList requests = doc.getElementsByTagName("SQLRunRq");
					boolean changed = false;
					for (int i = 0; i < requests.getLength(); i++) {
						Element rq = (Element) requests.item(i);
						String requestId = rq.getAttribute("requestID");
						try {
							String sql = text(rq, "SQL");
							// Only the SELECT and INSERT subset is understood. UPDATE, DELETE,
							// joins, ORDER BY and functions all end in an "Incorrect syntax" error
							// here, although SQL supports them.
							Sql q = new Sql(sql);
							if (q.isInsert()) {
								q.insert(data);
								changed = true;
								out.append(status("SQLRunRs requestID=\"" + requestId + "\"", 0, "Info", "1 row inserted")).append("/>");
							} else {
								List<String> rows = q.select(data);
								out.append(status("SQLRunRs requestID=\"" + requestId + "\"", 0, "Info", rows.size() + " rows returned"));
								out.append("><xml").append(ROWSET_NS).append("><rs:data>");
								for (String row : rows)
									out.append(row);
								out.append("</rs:data></xml></SQLRunRs>");
							}
						} catch (IllegalArgumentException e) {
							out.append(status("SQLRunRs requestID=\"" + requestId + "\"", 3100, "Error", e.getMessage())).append("/>");
						}
					}
					out.append("</MBXMLMsgsRs>");
					if (changed) {
						Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
						Files.write(file.toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
					}
				}
			}
		} catch (Exception e) {
			out.append(status("MBXMLSessionRs", 1, "Error", "Could not process request: " + e.getMessage())).append("/>");
		}
		return out.append("</api:MBXML>").toString();
	}

	/** Called from the native library for MasterBuilderJNI.processXMLFile: the request is read from the named file. */
	public static String processXMLFile(String xmlFile, String location, String password) throws IOException {
		return processXML(new String(Files.readAllBytes(new File(xmlFile).toPath()), StandardCharsets.UTF_8), location, password);
	}

	private static File dataDir(String location) {
		String dir = System.getProperty("sage100.dataDir");
		return new File(dir != null ? dir : (location == null ? "" : location));
	}

	private static String text(Object parent, String tag) {
		NodeList nodes = parent instanceof Document ? ((Document) parent).getElementsByTagName(tag)
				: ((Element) parent).getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	private static String status(String element, int code, String severity, String message) {
		return "<" + element + " statusCode=\"" + code + "\" statusSeverity=\"" + severity + "\" statusMessage=\""
				+ escape(message) + "\"";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** One SQL statement of the subset above: tokenized, then parsed while it runs. */
	static class Sql {
		private final List<String> tokens = new ArrayList<>();
		private int pos;

		Sql(String sql) {
			int i = 0;
			while (i < sql.length()) {
				char c = sql.charAt(i);
				if (Character.isWhitespace(c)) {
					i++;
				} else if (c == '\'' || c == '"') {
					StringBuilder lit = new StringBuilder();
					int j = i + 1;
					while (true) {
						if (j >= sql.length())
							throw new IllegalArgumentException("Unclosed quotation mark in: " + sql);
						if (sql.charAt(j) == c) {
							if (j + 1 < sql.length() && sql.charAt(j + 1) == c) {
								lit.append(c);
								j += 2;
								continue;
							}
							break;
						}
						lit.append(sql.charAt(j++));
					}
					tokens.add("'" + lit);
					i = j + 1;
				} else if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-') {
					int j = i;
					while (j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || "_.-".indexOf(sql.charAt(j)) >= 0))
						j++;
					tokens.add(sql.substring(i, j));
					i = j;
				} else if ((c == '!' || c == '<' || c == '>') && i + 1 < sql.length() && "=>".indexOf(sql.charAt(i + 1)) >= 0) {
					tokens.add(sql.substring(i, i + 2));
					i += 2;
				} else {
					tokens.add(String.valueOf(c));
					i++;
				}
			}
		}

		boolean isInsert() {
			return !tokens.isEmpty() && tokens.get(0).equalsIgnoreCase("insert");
		}

		List<String> select(JsonObject data) {
			expect("select");
			List<String> cols = new ArrayList<>();
			do {
				cols.add(next());
			} while (accept(","));
			expect("from");
			String tableName = next();
			JsonArray table = table(data, tableName);
			if (cols.size() == 1 && cols.get(0).equals("*")) {
				cols.clear();
				for (JsonElement row : table)
					for (String key : row.getAsJsonObject().keySet())
						if (column(cols, key) == null)
							cols.add(key);
			}
			for (String col : cols)
				checkColumn(table, tableName, col);
			int whereStart = -1;
			if (accept("where"))
				whereStart = pos;
			else if (pos < tokens.size())
				throw new IllegalArgumentException("Incorrect syntax near '" + tokens.get(pos) + "'");

			List<String> rows = new ArrayList<>();
			for (JsonElement el : table) {
				JsonObject row = el.getAsJsonObject();
				if (whereStart >= 0) {
					pos = whereStart;
					boolean match = or(row, table, tableName);
					if (pos < tokens.size())
						throw new IllegalArgumentException("Incorrect syntax near '" + tokens.get(pos) + "'");
					if (!match)
						continue;
				}
				StringBuilder z = new StringBuilder("<z:row");
				for (String col : cols) {
					String key = column(row.keySet(), col);
					JsonElement v = key == null ? null : row.get(key);
					if (v != null && !v.isJsonNull())
						z.append(' ').append(key).append("=\"").append(escape(v.getAsString())).append('"');
				}
				rows.add(z.append(" />").toString());
			}
			return rows;
		}

		void insert(JsonObject data) {
			expect("insert");
			expect("into");
			String tableName = next();
			JsonArray table = table(data, tableName);
			List<String> cols = new ArrayList<>();
			expect("(");
			do {
				cols.add(next());
			} while (accept(","));
			expect(")");
			expect("values");
			expect("(");
			JsonObject row = new JsonObject();
			for (int i = 0; i < cols.size(); i++) {
				if (i > 0)
					expect(",");
				String v = next();
				if (v.startsWith("'"))
					row.addProperty(cols.get(i), v.substring(1));
				else if (!v.equalsIgnoreCase("null"))
					row.add(cols.get(i), new JsonPrimitive(new java.math.BigDecimal(v)));
			}
			// Nothing checks for tokens after the closing parenthesis, so "INSERT INTO t (a)
			// VALUES (1) junk" is accepted here. SQL would report a syntax error for it.
			expect(")");
			checkForeignKeys(data, tableName, row);
			table.add(row);
		}

		private static void checkForeignKeys(JsonObject data, String tableName, JsonObject row) {
			JsonElement keys = data.get("ForeignKeys");
			if (keys == null || !keys.isJsonObject())
				return;
			for (Map.Entry<String, JsonElement> fk : keys.getAsJsonObject().entrySet()) {
				String[] from = fk.getKey().split("\\.");
				String[] to = fk.getValue().getAsString().split("\\.");
				if (!from[0].equalsIgnoreCase(tableName))
					continue;
				String col = column(row.keySet(), from[1]);
				JsonElement v = col == null ? null : row.get(col);
				if (v == null || v.isJsonNull())
					throw new IllegalArgumentException("Cannot insert the value NULL into column '" + from[1] + "', table '"
							+ from[0] + "'; column does not allow nulls. INSERT fails.");
				boolean found = false;
				for (JsonElement target : table(data, to[0])) {
					String key = column(target.getAsJsonObject().keySet(), to[1]);
					if (key != null && sameValue(target.getAsJsonObject().get(key).getAsString(), v.getAsString()))
						found = true;
				}
				if (!found)
					throw new IllegalArgumentException("The INSERT statement conflicted with the FOREIGN KEY constraint \"FK_"
							+ from[0] + "_" + to[0] + "\". The conflict occurred in table \"" + to[0] + "\", column '" + to[1] + "'.");
			}
		}

		private static boolean sameValue(String a, String b) {
			try {
				return new java.math.BigDecimal(a.trim()).compareTo(new java.math.BigDecimal(b.trim())) == 0;
			} catch (NumberFormatException e) {
				return a.trim().equalsIgnoreCase(b.trim());
			}
		}

		private boolean or(JsonObject row, JsonArray table, String tableName) {
			boolean result = and(row, table, tableName);
			while (accept("or"))
				result |= and(row, table, tableName);
			return result;
		}

		private boolean and(JsonObject row, JsonArray table, String tableName) {
			boolean result = condition(row, table, tableName);
			while (accept("and"))
				result &= condition(row, table, tableName);
			return result;
		}

		private boolean condition(JsonObject row, JsonArray table, String tableName) {
			if (accept("(")) {
				boolean result = or(row, table, tableName);
				expect(")");
				return result;
			}
			String col = next();
			checkColumn(table, tableName, col);
			String op = next();
			String lit = next();
			String key = column(row.keySet(), col);
			JsonElement v = key == null ? null : row.get(key);
			if (v == null || v.isJsonNull() || lit.equalsIgnoreCase("null"))
				return false; // comparisons with NULL are never true
			String value = v.getAsString();
			String other = lit.startsWith("'") ? lit.substring(1) : lit;
			int cmp;
			try {
				// If both sides parse as numbers, text values are compared as numbers, so '01' =
				// '1' is true here. A SQL comparison of two text values finds them different.
				cmp = new java.math.BigDecimal(value.trim()).compareTo(new java.math.BigDecimal(other.trim()));
			} catch (NumberFormatException e) {
				cmp = value.compareToIgnoreCase(other);
			}
			switch (op) {
			case "=": return cmp == 0;
			case "!=":
			case "<>": return cmp != 0;
			case "<": return cmp < 0;
			case ">": return cmp > 0;
			case "<=": return cmp <= 0;
			case ">=": return cmp >= 0;
			default: throw new IllegalArgumentException("Incorrect syntax near '" + op + "'");
			}
		}

		private static JsonArray table(JsonObject data, String name) {
			for (Map.Entry<String, JsonElement> e : data.entrySet())
				if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonArray())
					return e.getValue().getAsJsonArray();
			throw new IllegalArgumentException("Invalid object name '" + name + "'.");
		}

		private static void checkColumn(JsonArray table, String tableName, String col) {
			for (JsonElement row : table)
				if (column(row.getAsJsonObject().keySet(), col) != null)
					return;
			// A column is known only from the rows the table holds. An unknown column name in an
			// empty table therefore gives no error here, whereas a database checks names against
			// its schema.
			if (table.size() > 0)
				throw new IllegalArgumentException("Invalid column name '" + col + "' in " + tableName + ".");
		}

		private static String column(Iterable<String> keys, String name) {
			for (String key : keys)
				if (key.equalsIgnoreCase(name))
					return key;
			return null;
		}

		private String next() {
			if (pos >= tokens.size())
				throw new IllegalArgumentException("Incorrect syntax near the end of the statement.");
			return tokens.get(pos++);
		}

		private boolean accept(String token) {
			if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(token)) {
				pos++;
				return true;
			}
			return false;
		}

		private void expect(String token) {
			if (!accept(token))
				throw new IllegalArgumentException("Incorrect syntax near '" + (pos < tokens.size() ? tokens.get(pos) : token) + "'");
		}
	}
}
