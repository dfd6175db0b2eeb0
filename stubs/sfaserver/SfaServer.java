package sfaserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the company's SOAP web service (the ASMX service that GerSFA/WebServiceClient
 * calls, namespace http://microsoft.com/webservices/). SOAP 1.1 over HTTP on 127.0.0.1 only, at
 * /fullwsgl/Service.asmx. It runs the app's SQL on its own database (SfaDatabase, seeded from
 * seed.sql) and keeps the files it serves under arquivos/ of its data folder. Its licence check
 * (fgValidaUsuarioLic, and the licence server's /Integracao/ calls) always refuses.
 */
public final class SfaServer {

	public static final String CAMINHO = "/fullwsgl/Service.asmx";
	private static final String NS = "http://microsoft.com/webservices/";
	private static final String RECUSA_LICENCA = "Licença não autorizada por este servidor.";
	// DES key and IV of AppUtils.encryptDes, which encrypts paUser and paSenha.
	private static final byte[] CHAVE = "SfaChave".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] IV = { 0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };

	private static HttpServer server;
	private static SfaDatabase db;
	private static File arquivos, temporarios;
	private static int porta;

	public static void main(String[] args) throws Exception {
		int p = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("sfaserver.port", 8090);
		File pasta = new File(args.length > 1 ? args[1] : System.getProperty("sfaserver.dir", "target/sfaserver"));
		start(p, pasta);
		System.out.println("Servidor SFA (substituto) em " + url() + " - dados em " + pasta.getAbsolutePath());
	}

	/**
	 * Starts the server on 127.0.0.1:port with its database and files in pasta. A new pasta is
	 * seeded from the folder named by -Dsfaserver.seed (default stubs/sfaserver).
	 */
	public static synchronized void start(int port, File pasta) throws Exception {
		if (server != null)
			stop();
		File sementes = new File(System.getProperty("sfaserver.seed", "stubs/sfaserver"));
		arquivos = new File(pasta, "arquivos");
		temporarios = new File(pasta, "tmp");
		arquivos.mkdirs();
		temporarios.mkdirs();
		Path origem = new File(sementes, "arquivos").toPath();
		if (Files.isDirectory(origem)) {
			try (Stream<Path> s = Files.walk(origem)) {
				for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
					Path destino = arquivos.toPath().resolve(origem.relativize(f).toString());
					if (!Files.exists(destino)) {
						Files.createDirectories(destino.getParent());
						Files.copy(f, destino);
					}
				}
			}
		}
		db = new SfaDatabase(pasta, sementes);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", SfaServer::atende);
		server.start();
		porta = server.getAddress().getPort();
	}

	public static synchronized void stop() throws Exception {
		if (server != null) {
			server.stop(0);
			server = null;
			db.close();
		}
	}

	/** The endpoint the app's server list names. */
	public static String url() {
		return "http://127.0.0.1:" + porta + CAMINHO;
	}

	private static void atende(HttpExchange ex) throws IOException {
		String caminho = ex.getRequestURI().getPath();
		byte[] corpo = ex.getRequestBody().readAllBytes();
		if (caminho.toLowerCase().contains("/integracao/")) {
			responde(ex, 200, "application/json; charset=utf-8",
					"{\"Sucesso\":\"false\",\"CodigoErro\":\"1\",\"Erro\":\"" + RECUSA_LICENCA + "\"}");
			return;
		}
		// Every request that is not a POST to this exact path gets 404 here. An ASMX service, by
		// default, answers a GET with a help page, and with ?WSDL it returns the service
		// description.
		if (!caminho.equalsIgnoreCase(CAMINHO) || !ex.getRequestMethod().equals("POST")) {
			responde(ex, 404, "text/plain; charset=utf-8", "Não encontrado");
			return;
		}
		String op;
		Map<String, String> p = new HashMap<String, String>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element req = primeiroFilho((Element) f.newDocumentBuilder().parse(new ByteArrayInputStream(corpo))
					.getElementsByTagNameNS("*", "Body").item(0));
			// The operation is taken from the local name of the first element in the SOAP Body,
			// and the SOAPAction header is ignored. An ASMX service, by default, routes a request
			// by its SOAPAction header instead.
			op = req.getLocalName();
			for (Element c = primeiroFilho(req); c != null; c = proximo(c))
				p.put(c.getLocalName(), c.getTextContent());
		} catch (Exception e) {
			responde(ex, 400, "text/plain; charset=utf-8", "Requisição SOAP inválida");
			return;
		}
		String[] r;
		try {
			r = opera(op, p);
		} catch (Exception e) {
			r = new String[] { null, e.getMessage() == null ? e.toString() : e.getMessage() };
		}
		// A failure carries paMError alone, as .NET leaves out a null result.
		responde(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + op + "Response xmlns=\"" + NS + "\">"
				+ (r[0] == null ? "" : "<" + op + "Result>" + xml(r[0]) + "</" + op + "Result>")
				+ "<paMError>" + xml(r[1]) + "</paMError></" + op + "Response></soap:Body></soap:Envelope>");
	}

	/** Runs one operation; returns {result, paMError}. An exception is a failure with its message. */
	private static String[] opera(String op, Map<String, String> p) throws Exception {
		if (op.equals("fgValidaUsuarioLic"))
			return new String[] { "false", RECUSA_LICENCA };
		boolean valido = db.usuarioValido(decifra(p.get("paUser")), decifra(p.get("paSenha")));
		if (op.equals("fgValidaUsuario"))
			return new String[] { String.valueOf(valido), valido ? "" : "Usuário ou senha inválidos." };
		if (!valido)
			throw new Exception("Usuário ou senha inválidos.");
		if (op.endsWith("BE")) {
			if (!"SQLServer".equals(p.get("paTipoBD")))
				throw new Exception("Tipo de banco não suportado: " + p.get("paTipoBD"));
			if (!"cnx_SQLServer".equals(p.get("paBD")) && !"cnx_SQLServer_leitura".equals(p.get("paBD")))
				throw new Exception("Conexão não configurada: " + p.get("paBD"));
		}
		switch (op) {
		case "fgGetDataReaderCompressed":
		case "fgGetDataReaderCompressedBE":
			return ok(compacta(db.consulta(param(p, "paSQL"))));
		case "fgExecutaSQL":
		case "fgExecutaSQLBE":
			db.executa(param(p, "paSQL"));
			return ok("true");
		case "fgExecuteNQuery":
		case "fgExecuteNQueryBE":
			db.script(descompacta(param(p, "paSQLs")), null, 0);
			return ok("true");
		case "fgExecuteDataReader_NQuery":
		case "fgExecuteDataReader_NQueryBE":
			return ok(compacta(db.script(descompacta(param(p, "paSQLs")), param(p, "paSqlValida"),
					Integer.parseInt(param(p, "paLinVal").trim()))));
		case "fgDownloadFile": {
			File f = arquivo(arquivos, param(p, "paFileName"));
			if (!f.isFile())
				throw new Exception("Arquivo não encontrado: " + p.get("paFileName"));
			return ok(compacta(Files.readAllBytes(f.toPath())));
		}
		case "fgUploudFile": {
			File f = arquivo(arquivos, param(p, "paFileName"));
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), descompacta(param(p, "paFileByte")));
			return ok("true");
		}
		case "fgUploudTmpFile":
			try (RandomAccessFile f = new RandomAccessFile(arquivo(temporarios, param(p, "paFileName")), "rw")) {
				long inicio = Long.parseLong(param(p, "paOffset").trim());
				if (inicio == 0)
					f.setLength(0);
				f.seek(inicio);
				f.write(Base64.getMimeDecoder().decode(param(p, "paFileByte")));
			}
			return ok("true");
		case "fgDeCompressTmpFile": {
			File destino = arquivo(arquivos, param(p, "paObjName"));
			try (ZipInputStream z = new ZipInputStream(new FileInputStream(arquivo(temporarios, param(p, "paTmpFile"))))) {
				for (ZipEntry e = z.getNextEntry(); e != null; e = z.getNextEntry()) {
					File f = arquivo(destino, e.getName());
					if (e.isDirectory()) {
						f.mkdirs();
					} else {
						f.getParentFile().mkdirs();
						Files.copy(z, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
			return ok("true");
		}
		case "fgDeleteTmpFile":
			Files.deleteIfExists(arquivo(temporarios, param(p, "paTmpFile")).toPath());
			return ok("true");
		case "fgDirList": {
			// One line per file: F|folder|name|size||last modified, each ended by byte 30.
			StringBuilder sb = new StringBuilder();
			File[] fs = arquivo(arquivos, param(p, "paDir")).listFiles();
			if (fs != null) {
				Arrays.sort(fs);
				for (File f : fs)
					if (f.isFile())
						sb.append("F|").append(p.get("paDir")).append('|').append(f.getName()).append('|').append(f.length())
								.append("||").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified())))
								.append('\u001e');
			}
			return ok(compacta(sb.toString().getBytes(StandardCharsets.UTF_8)));
		}
		case "fgRenameFile": {
			File origem = arquivo(arquivos, param(p, "paFileNameO"));
			if (!origem.isFile())
				throw new Exception("Arquivo não encontrado: " + p.get("paFileNameO"));
			Files.move(origem.toPath(), arquivo(arquivos, param(p, "paFileNameD")).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return ok("true");
		}
		default:
			throw new Exception("Método não suportado: " + op);
		}
	}

	private static String[] ok(String resultado) {
		return new String[] { resultado, "" };
	}

	private static String param(Map<String, String> p, String nome) throws Exception {
		if (p.get(nome) == null)
			throw new Exception("Parâmetro ausente: " + nome);
		return p.get(nome);
	}

	/**
	 * Maps a client path (backslashes, optional leading '>' and drive of an absolute path) under
	 * raiz; ".." is refused.
	 */
	private static File arquivo(File raiz, String nome) throws IOException {
		String c = nome.replace('\\', '/');
		if (c.startsWith(">"))
			c = c.substring(1);
		c = c.replaceFirst("^[A-Za-z]:", "");
		for (String parte : c.split("/"))
			if (parte.equals(".."))
				throw new IOException("Caminho inválido: " + nome);
		return new File(raiz, c);
	}

	private static String decifra(String texto) {
		try {
			Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CHAVE, "DES"), new IvParameterSpec(IV));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(texto)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** zlib (not raw deflate, not gzip), then base64. */
	private static String compacta(byte[] dados) {
		Deflater d = new Deflater(Deflater.BEST_COMPRESSION, false);
		d.setInput(dados);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished())
			out.write(buf, 0, d.deflate(buf));
		d.end();
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static byte[] descompacta(String base64) throws DataFormatException {
		Inflater i = new Inflater();
		i.setInput(Base64.getMimeDecoder().decode(base64));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!i.finished()) {
			int n = i.inflate(buf);
			if (n == 0 && (i.needsInput() || i.needsDictionary()))
				throw new DataFormatException("Dados compactados incompletos.");
			out.write(buf, 0, n);
		}
		i.end();
		return out.toByteArray();
	}

	private static Element primeiroFilho(Node n) {
		Node c = n.getFirstChild();
		while (c != null && c.getNodeType() != Node.ELEMENT_NODE)
			c = c.getNextSibling();
		return (Element) c;
	}

	private static Element proximo(Node n) {
		Node c = n.getNextSibling();
		while (c != null && c.getNodeType() != Node.ELEMENT_NODE)
			c = c.getNextSibling();
		return (Element) c;
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void responde(HttpExchange ex, int status, String tipo, String texto) throws IOException {
		byte[] b = texto.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}
}
