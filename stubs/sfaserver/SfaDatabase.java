package sfaserver;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

/**
 * The company's database behind the stand-in server: an H2 file database in MSSQLServer mode,
 * seeded from seed.sql. It runs the SQL the app sends in SQL Server's dialect, answers the
 * prc_* procedures from the PROCEDIMENTOS table, and returns tables in the app's format
 * (header, then rows after byte 30, fields split by byte 31).
 */
public final class SfaDatabase {

	private static final Pattern CHAMADA = Pattern.compile("(?i)\\bfrom\\s+(prc_\\w+)\\s*\\(");
	private static final Pattern PARAMETRO = Pattern.compile("\\?(\\d+)");
	private static final Pattern DICA = Pattern.compile(
			"(?i)(\\bwith\\s*)?\\(\\s*(updlock|nolock|rowlock|holdlock|readpast|xlock|tablock|paglock)\\s*\\)");
	private static final Pattern NEXTVAL_DUAL = Pattern.compile("(?i)\\b(\\w+)\\.NEXTVAL\\s+FROM\\s+DUAL\\b");
	private static final Pattern CONVERT = Pattern.compile("(?i)\\bconvert\\s*\\(");
	private static final Pattern VARIAVEL = Pattern.compile("#V\\[(\\w+)\\]#");

	private final Connection conn;

	SfaDatabase(File pasta, File sementes) throws Exception {
		conn = DriverManager.getConnection("jdbc:h2:file:" + new File(pasta, "sfa").getAbsolutePath() + ";MODE=MSSQLServer", "sa", "");
		boolean novo;
		try (ResultSet rs = conn.getMetaData().getTables(null, null, "PROCEDIMENTOS", null)) {
			novo = !rs.next();
		}
		if (novo) {
			try (Reader r = new FileReader(new File(sementes, "seed.sql"), StandardCharsets.UTF_8)) {
				RunScript.execute(conn, r);
			}
		}
	}

	void close() throws SQLException {
		conn.close();
	}

	/** Oracle's TO_DATE, declared as an alias by the seed: takes 'yyyy-MM-dd[ HH:mm:ss]' text. */
	public static Timestamp toDate(String valor, String formato) {
		return valor == null ? null : Timestamp.valueOf(valor.length() == 10 ? valor + " 00:00:00" : valor);
	}

	boolean usuarioValido(String usuario, String senha) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("select 1 from WS_USUARIOS where USUARIO = ? and SENHA = ?")) {
			ps.setString(1, usuario);
			ps.setString(2, senha);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}

	/** Runs a query (or a prc_* call) and returns it as a table. */
	byte[] consulta(String sql) throws SQLException {
		List<String> valores = new ArrayList<String>();
		try (PreparedStatement ps = conn.prepareStatement(dialeto(procedimento(sql, valores)))) {
			for (int i = 0; i < valores.size(); i++)
				ps.setString(i + 1, valores.get(i));
			try (ResultSet rs = ps.executeQuery()) {
				return tabela(rs).getBytes(StandardCharsets.UTF_8);
			}
		}
	}

	/** Runs one statement on its own (fgExecutaSQL). */
	void executa(String sql) throws SQLException {
		try (Statement st = conn.createStatement()) {
			st.execute(dialeto(sql));
		}
	}

	/**
	 * Runs the upload script (NUL-ended statements; "query\x1EVAR" stores the query's first value
	 * in VAR, which later statements name as #V[VAR]#) in one transaction. With a check query,
	 * its rows are returned instead and nothing is written when there are more than maxLinhas;
	 * else the script runs and the check's header alone is returned.
	 */
	byte[] script(byte[] script, String validacao, int maxLinhas) throws SQLException {
		conn.setAutoCommit(false);
		try {
			String retorno = "";
			if (validacao != null) {
				try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(dialeto(validacao))) {
					retorno = tabela(rs);
				}
				if (retorno.length() - retorno.replace("\u001e", "").length() > maxLinhas) {
					conn.rollback();
					return retorno.getBytes(StandardCharsets.UTF_8);
				}
				if (retorno.indexOf('\u001e') >= 0)
					retorno = retorno.substring(0, retorno.indexOf('\u001e'));
			}
			Map<String, String> vars = new HashMap<String, String>();
			for (String comando : new String(script, StandardCharsets.UTF_8).split("\u0000")) {
				if (comando.trim().isEmpty())
					continue;
				Matcher m = VARIAVEL.matcher(comando);
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					String valor = vars.get(m.group(1));
					if (valor == null)
						throw new SQLException("Variável não definida: " + m.group(1));
					m.appendReplacement(sb, Matcher.quoteReplacement(valor));
				}
				m.appendTail(sb);
				comando = sb.toString();
				int sep = comando.indexOf('\u001e');
				try (Statement st = conn.createStatement()) {
					if (sep < 0) {
						st.execute(dialeto(comando));
					} else {
						try (ResultSet rs = st.executeQuery(dialeto(comando.substring(0, sep)))) {
							vars.put(comando.substring(sep + 1).trim(), rs.next() ? rs.getString(1) : "");
						}
					}
				}
			}
			conn.commit();
			return retorno.getBytes(StandardCharsets.UTF_8);
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			conn.setAutoCommit(true);
		}
	}

	/**
	 * Replaces "from prc_x('a','b')" by "from (<query of prc_x>) prc_x", adding the call's
	 * arguments to valores in the order the query's ?n name them.
	 */
	private String procedimento(String sql, List<String> valores) throws SQLException {
		Matcher m = CHAMADA.matcher(sql);
		if (!m.find())
			return sql;
		List<String> args = new ArrayList<String>();
		StringBuilder arg = new StringBuilder();
		boolean aspas = false, literal = false;
		int i = m.end();
		for (; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (aspas) {
				if (c == '\'' && i + 1 < sql.length() && sql.charAt(i + 1) == '\'') {
					arg.append(c);
					i++;
				} else if (c == '\'') {
					aspas = false;
				} else {
					arg.append(c);
				}
			} else if (c == '\'') {
				aspas = true;
				literal = true;
			} else if (c == ',' || c == ')') {
				String v = arg.toString().trim();
				if (literal || !v.isEmpty())
					args.add(literal || !v.equalsIgnoreCase("null") ? v : null);
				arg.setLength(0);
				literal = false;
				if (c == ')')
					break;
			} else {
				arg.append(c);
			}
		}
		String nome = m.group(1), corpo = null;
		try (PreparedStatement ps = conn.prepareStatement("select CONSULTA from PROCEDIMENTOS where upper(NOME) = upper(?)")) {
			ps.setString(1, nome);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next())
					corpo = rs.getString(1);
			}
		}
		if (corpo == null || i >= sql.length())
			throw new SQLException("Nome de objeto '" + nome + "' inválido.");
		Matcher p = PARAMETRO.matcher(corpo);
		StringBuffer sb = new StringBuffer();
		while (p.find()) {
			int n = Integer.parseInt(p.group(1));
			valores.add(n <= args.size() ? args.get(n - 1) : null);
			p.appendReplacement(sb, "?");
		}
		p.appendTail(sb);
		return sql.substring(0, m.start(1)) + "(" + sb + ") " + nome + sql.substring(i + 1);
	}

	/**
	 * The few SQL Server forms H2 does not take: table hints, CONVERT's style argument, and the
	 * Oracle "SEQ.NEXTVAL FROM DUAL" that the message upload sends in every dialect.
	 */
	static String dialeto(String sql) {
		sql = DICA.matcher(sql).replaceAll("");
		sql = NEXTVAL_DUAL.matcher(sql).replaceAll("NEXT VALUE FOR $1");
		StringBuilder sb = new StringBuilder(sql);
		Matcher m = CONVERT.matcher(sql);
		List<int[]> cortes = new ArrayList<int[]>();
		while (m.find()) {
			int nivel = 0, ultimaVirgula = -1, virgulas = 0;
			boolean aspas = false;
			for (int i = m.end(); i < sql.length(); i++) {
				char c = sql.charAt(i);
				if (c == '\'')
					aspas = !aspas;
				else if (aspas)
					continue;
				else if (c == '(')
					nivel++;
				else if (c == ',' && nivel == 0) {
					virgulas++;
					ultimaVirgula = i;
				} else if (c == ')' && nivel-- == 0) {
					if (virgulas == 2)
						cortes.add(new int[] { ultimaVirgula, i });
					break;
				}
			}
		}
		cortes.sort((a, b) -> b[0] - a[0]);
		for (int[] corte : cortes)
			sb.delete(corte[0], corte[1]);
		return sb.toString();
	}

	/**
	 * Header of column names joined by byte 31, then each row after byte 30. NULL is empty,
	 * dates are yyyy-MM-dd[ HH:mm:ss], numbers use '.'.
	 */
	private static String tabela(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= n; i++)
			sb.append(i > 1 ? "\u001f" : "").append(md.getColumnLabel(i));
		while (rs.next()) {
			sb.append('\u001e');
			for (int i = 1; i <= n; i++)
				sb.append(i > 1 ? "\u001f" : "").append(texto(rs.getObject(i)));
		}
		return sb.toString();
	}

	private static String texto(Object v) {
		if (v == null)
			return "";
		if (v instanceof Timestamp)
			v = ((Timestamp) v).toLocalDateTime();
		else if (v instanceof java.sql.Date)
			v = ((java.sql.Date) v).toLocalDate();
		else if (v instanceof OffsetDateTime)
			v = ((OffsetDateTime) v).toLocalDateTime();
		if (v instanceof LocalDateTime)
			return ((LocalDateTime) v).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		if (v instanceof LocalDate)
			return v.toString();
		if (v instanceof BigDecimal)
			return ((BigDecimal) v).stripTrailingZeros().toPlainString();
		if (v instanceof Double || v instanceof Float)
			return BigDecimal.valueOf(((Number) v).doubleValue()).stripTrailingZeros().toPlainString();
		return v.toString().replace('\u001e', ' ').replace('\u001f', ' ');
	}
}
