/*
 * Calls a fixed set of remote web-service operations through the org.b classes; each static method
 * builds its own request, sends it to endpointUrl and turns the reply into a boolean, a byte
 * array, a list or a chunk length. Every request carries the shared user and password fields plus
 * identical paMError and http.keepAlive entries. Failures are reported by returning false, null or
 * -1, with the text left in the shared lastError field. Outgoing scripts and files are compressed
 * with java.util.zip.Deflater before being passed through a.a, and downloaded payloads go back
 * through a.a and are expanded with Inflater, so both ends must use the zlib wrapper. Several
 * methods loop up to maxRetries times with a 3-second pause between attempts, while the rest make
 * a single attempt, and no method checks that the static fields were set first.
 */
package dranoNia.FullSFA.GerSFA;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.a.a.a;
import org.b.b.b;

public final class WebServiceClient {
	
	/**
	 * Passed to the b constructor by every method; nothing here validates it, so it must be
	 * assigned before the first call.
	 */
	public static String endpointUrl = "";
	/**
	 * Sent as paUser on every request, alongside password as paSenha.
	 */
	public static String user = "";
	public static String password = "";
	/**
	 * Shared by all methods and callers: most failure paths overwrite it, and many success paths
	 * also overwrite it with the reply's second value, so read it right after the call whose
	 * outcome it should describe.
	 */
	public static String lastError = "";
	/**
	 * Upper bound on attempts for the retrying methods; with the default 3, a call makes at most
	 * three requests and sleeps 3 seconds before the second and third. Zero or a negative value
	 * skips the loop entirely, so those methods return their failure value without contacting the
	 * server.
	 */
	public static int maxRetries = 3;


	/**
	 * Copies input to output in 4096-byte blocks until read returns -1 and returns the total bytes
	 * copied; neither stream is closed here, so the caller owns both, and uploadFile closes its
	 * input in a finally block.
	 */
	private static long copyStream(InputStream input,OutputStream output) throws IOException 
	{
		long count = 0;
		int n = 0;
		byte[] buf = new byte[4096]; 
		while ( ( n = input.read(buf) ) != -1 ) 
		{
			output.write(buf,0,n);
			count += n;
		}
		return count;
	}

	/**
	 * Sends one piece of at most 64 KB of the file at paPath, starting at paOffSet, under the
	 * server-side name paNomeMD5, and returns the number of bytes sent on success or -1 once every
	 * attempt has failed. A caller uploading a whole file adds the returned length to its offset
	 * and calls again until the offset reaches the file length.
	 */
	public static long uploadFileChunk(String paPath, String paNomeMD5, long paOffSet) {
		int lcontRetry = 0;
		long retorno = -1;

		// The loop repeats not only on exceptions but also when the server answers false, since
		// both leave retorno at -1.
		while (retorno == -1 && lcontRetry < maxRetries)
		{
			lcontRetry++;

			if (lcontRetry > 1) 
			{
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
			}

			// A missing file counts as a failed attempt without touching lastError, so the loop
			// still spends every attempt and its pauses before returning -1.
			if (!new File(paPath).exists() )
				retorno = -1;
			else
			{
				try
				{
					org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgUploudTmpFile");
					request.b("paUser",user);
					request.b("paSenha",password);
					org.b.a.h lMError = new org.b.a.h();
					lMError.h = "paMError";
					lMError.l = org.b.a.h.b;
					lMError.j = 4;
					lMError.a("");
					request.a(lMError);
					request.b("paFileName",paNomeMD5);
					File teste = new File(paPath);
					InputStream fileISS = new FileInputStream(paPath);
					
					// envia no maximo 64 KB a partir do offset
					long lloop= 65536;
					// The piece is the smaller of 64 KB and the bytes left after the offset: for a
					// 100000-byte file at offset 65536 it is 100000 - 65536 = 34464 bytes, which
					// is also the value returned on success.
					if (lloop > (teste.length() - paOffSet) )
						lloop = teste.length() - paOffSet;
					byte[] DATA= new byte[(int)lloop];
					
					// The stream is opened fresh on each attempt, positioned by skip at the offset
					// and closed once the piece is read; the piece's bytes then go through a.a and
					// the string form of the result is sent as paFileByte.
					fileISS.skip(paOffSet);
					fileISS.read(DATA, 0, (int)lloop);
					fileISS.close();
					request.b("paFileByte",String.valueOf(a.a(DATA)));

					org.b.a.h offSet = new org.b.a.h();
					offSet.h = "paOffset";
					offSet.l = org.b.a.h.d;
					// The offset is sent as a Long in its own org.b.a.h entry, separate from the
					// plain string parameters added with request.b.
					offSet.a(Long.valueOf(paOffSet));
					request.a(offSet);

					org.b.a.h lprop = new org.b.a.h();
					lprop.h = "http.keepAlive";
					lprop.l = org.b.a.h.e;
					lprop.a("false");
					request.a(lprop);

					org.b.a.k sse = new org.b.a.k();
					sse.o = true;
					sse.m = true;
					sse.b = request;

					b ht = new b(endpointUrl,240000);

					Thread.sleep(300);
					ht.a("http://microsoft.com/webservices/fgUploudTmpFile", sse);

					org.b.a.i resposta = (org.b.a.i) sse.a;
					// A reply where resposta.a_() equals 1 is treated as an error whose text sits
					// at index 0; any other reply carries the result flag at index 0 and a message
					// at index 1. The other methods read replies the same way.
					if (resposta.a_() ==1) 
					{
						Object obj = resposta.a(0);
						lastError = obj.toString();
						retorno = -1;
					}
					else 
					{
						Object objret = resposta.a(1);
						Object objMD5 = resposta.a(0);
						lastError = objret.toString(); 
						
						// Boolean.parseBoolean yields true only for the text true in any letter
						// case, so any other reply text counts as failure and triggers another
						// attempt.
						retorno = Boolean.parseBoolean(objMD5.toString()) ? lloop : -1;

					}
				}
				catch (SocketTimeoutException e) 
				{
					// SocketTimeoutException must be caught before Exception because it is a
					// subclass; for timeouts the fixed message replaces the exception text. An
					// InterruptedException from the sleep inside the try lands in the general
					// catch and also counts as a failed attempt.
					lastError = "Não foi possível conectar ao servidor";
				}
				catch (Exception e) {
					lastError = e.getMessage();
				}
			}

		}
		return retorno;
	}

	/**
	 * Checks the stored user and password with the server in one attempt and returns the server's
	 * flag; an error reply or any exception yields false with lastError set. It builds b with
	 * 60000 where most other methods use 240000.
	 */
	public static boolean validateUser() {
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgValidaUsuario");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);
			
			org.b.a.k sse = new org.b.a.k();
			sse.o = true;
			sse.m = true;
			sse.b = request;
			b ht = new b(endpointUrl,60000);
			ht.a("http://microsoft.com/webservices/fgValidaUsuario", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return false;
			}
			else 
			{
				Object objret = resposta.a(0);
				// Unlike most methods, index 1 of a successful reply is not read here, so
				// lastError keeps its earlier value when the server answers normally.
				return Boolean.parseBoolean(objret.toString()); 
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return false;					
		}
		catch (Exception e) {
			lastError = e.getMessage();
			return false;
		}
	}

	/**
	 * Compresses the whole script taken from pScriptArquivo.toByteArray() at best compression,
	 * sends it as paSQLs in one attempt and returns the server's result flag.
	 */
	public static boolean executeNonQuery(ScriptLogStream pScriptArquivo)
	{
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgExecuteNQuery");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);

			// nowrap is false, so the output has the zlib header and checksum that a default
			// Inflater on the other side expects; finish marks the end of input so that deflate
			// can eventually report finished.
			Deflater compressor = new Deflater(Deflater.BEST_COMPRESSION, false);  
			compressor.setInput(pScriptArquivo.toByteArray());
			compressor.finish();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			
			int countz;
			byte[] buffer = new byte[8192];
			// deflate fills at most 8192 bytes per call, so the loop keeps draining until the
			// compressor reports finished; because finish was already called, it cannot stall
			// waiting for more input.
			while (!compressor.finished()) 
			{
				countz = compressor.deflate(buffer);
				baos.write(buffer, 0, countz);
			}
			// end releases the compressor's native memory and must come after the last deflate,
			// since the compressor cannot be used afterwards.
			compressor.end();
			buffer = baos.toByteArray();
    
			// The compressed bytes go through a.a and are wrapped in org.b.a.j with the type name
			// base64Binary, unlike executeNonQueryBE, which sends the same kind of payload as a
			// plain string.
			request.b("paSQLs", new org.b.a.j("http://schemas.xmlsoap.org/soap/encoding/", "base64Binary", a.a(buffer)));

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);

			org.b.a.k sse = new org.b.a.k();
			sse.o = true;
			sse.m = true;
			sse.b = request;

			b ht = new b(endpointUrl,240000);

			// This method passes an XML declaration through ht.a before the call, as do the
			// download, listing, package, rename and data-reader script methods; the others skip
			// that step.
			ht.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
			Thread.sleep(600);
			ht.a("http://microsoft.com/webservices/fgExecuteNQuery", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return false;
			}
			else 
			{
				// On success index 1 becomes lastError even though the call reports true, so
				// callers can read the server's message in either case.
				Object objret = resposta.a(1);
				lastError = objret.toString();
				Object objMD5 = resposta.a(0);
				return Boolean.parseBoolean(objMD5.toString()); 
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return false;					
		}
		catch (Exception e) {
			lastError = e.getMessage();
			return false;
		}
	}

	/**
	 * Same flow as executeNonQuery, but it also names the database type and database for the
	 * server to use; single attempt.
	 */
	public static boolean executeNonQueryBE(ScriptLogStream pScriptArquivo, DatabaseType pTipoBase, String pDatabase) 
	{
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgExecuteNQueryBE");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);

			Deflater compressor = new Deflater(Deflater.BEST_COMPRESSION, false);
			compressor.setInput(pScriptArquivo.toByteArray());
			compressor.finish();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int countz;
			byte[] buffer = new byte[8192];
			while (!compressor.finished()) 
			{
				countz = compressor.deflate(buffer);
				baos.write(buffer, 0, countz);
			}
			compressor.end();

			buffer = baos.toByteArray();
			// Here the compressed bytes are sent as the string form of a.a's result rather than
			// wrapped in org.b.a.j.
			request.b("paSQLs",String.valueOf(a.a(buffer)));

			// The type name is chosen by three separate checks; a DatabaseType other than ODBC,
			// SQLServer or Firebird, or null, leaves it empty, and the empty string is then sent
			// as paTipoBD.
			String lTipoBD = "";
			if (pTipoBase == DatabaseType.ODBC)
				lTipoBD = "ODBC";
			if (pTipoBase == DatabaseType.SQLServer)
				lTipoBD = "SQLServer";
			if (pTipoBase == DatabaseType.Firebird)
				lTipoBD = "Firebird";

			request.b("paTipoBD", lTipoBD);
			request.b("paBD", pDatabase);

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);

			org.b.a.k sse = new org.b.a.k();
			sse.o = true;
			sse.m = true;
			sse.b = request;

			b ht = new b(endpointUrl,240000);

			Thread.sleep(600);
			ht.a("http://microsoft.com/webservices/fgExecuteNQueryBE", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return false;
			}
			else 
			{
				Object objret = resposta.a(1);
				lastError = objret.toString();
				Object objMD5 = resposta.a(0);
				return Boolean.parseBoolean(objMD5.toString()); 
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return false;					
		}
		catch (Exception e) 
		{
			lastError = e.getMessage();
			return false;
		}
	}

	/**
	 * Fetches the named server file in one attempt, expands the reply with Inflater and writes the
	 * whole result to pPath, replacing any existing file and creating missing parent directories.
	 * Returns true only when the file was written.
	 */
	public static boolean downloadFile(String pPath, String pNomeArquivo) {
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgDownloadFile");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);
			request.b("paFileName", pNomeArquivo);

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);


			org.b.a.k sse = new org.b.a.k();
            sse.o = true;
            sse.m = true;
            sse.b = request;

			b ht = new b(endpointUrl,240000);

			ht.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
			ht.a("http://microsoft.com/webservices/fgDownloadFile", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return false;
			}
			else
			{
				
				// The old file is deleted and an empty one created before the payload is decoded,
				// so a decode failure afterwards leaves an empty file at pPath.
				File fdel = new File(pPath );
				if (fdel.exists())
					fdel.delete();


				File fx = new File(pPath);

				try {
					// mkdirs creates every missing parent directory; createNewFile then makes the
					// empty target that the later FileOutputStream writes into.
					File fx1 = new File(pPath).getParentFile();
					if (!fx1.exists())
						fx1.mkdirs();
					fx.createNewFile();
				} catch (IOException e1) {
					lastError = e1.getMessage();
					return false;

				}

				try 
				{
					// Output is gathered 4096 bytes at a time into one in-memory buffer and
					// written to disk only after decoding ends, so the whole expanded file must
					// fit in memory.
					int BUFFER = 4096;

					// gera o arrayOfByte para descompactar
					byte[] data = a.a(resposta.a(0).toString());

					// Instancia um descompactador
					Inflater decompresser = new Inflater();

					// seta os dados que serão descompactados
					decompresser.setInput(data);

					// cria uma array de saida, onde os bytes
					// descompactados serão gravados
					byte[] output = new byte[BUFFER];

					// cria um stream de saida do descompactador
					ByteArrayOutputStream outPut = new ByteArrayOutputStream(data.length);

					int bytesReaded = 0;
					// aqui é feito o loop que irá extrair o conteúdo
					// do arquivo, enquanto o finished
					// retorna false, temos conteúdo
					while (!decompresser.finished()) {

						// A DataFormatException means the payload is not valid zlib data; it is
						// rethrown as IOException so that the catch below records its message in
						// lastError.
						try{
							bytesReaded = decompresser.inflate(output);
						} catch (DataFormatException e1) {
							e1.printStackTrace();
							decompresser.end();
							throw new IOException(e1.getMessage());
						}
						// inflate returning 0 while the inflater needs more input or a preset
						// dictionary means the stream ended early; without this check the loop
						// would spin forever on truncated data, because finished never becomes
						// true.
						if (bytesReaded == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
							decompresser.end();
							throw new IOException("Dados compactados incompletos");
						}

						// escreve os dados descompactados no stream de saida
						outPut.write(output,0,bytesReaded);


					}
					// libera o descompactador e grava o arquivo
					decompresser.end();
					FileOutputStream os = new FileOutputStream(fx);
					os.write(outPut.toByteArray());
					os.flush();
					os.close();

					return true;
				} catch (FileNotFoundException e) {
					lastError = e.getMessage();
					return false;
				} catch (IOException e) {
					lastError = e.getMessage();
					return false;
				}

			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return false;					
		}
		catch (Exception e) {
			lastError = e.getMessage();
			return false;
		}
	}

	
	
	/**
	 * Asks the server to validate a license using the four given values alongside the stored
	 * credentials, in one attempt built with 60000 for b; it returns the server's flag and stores
	 * index 1 in lastError.
	 */
	public static boolean validateLicense(String pUrlLic, String pAppLic, String pUserLic, String pSenhaLic) 
	{
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgValidaUsuarioLic");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);
			request.b("paUrlLic",pUrlLic);
			request.b("paAppLic",pAppLic);
			request.b("paUserLic",pUserLic);
			request.b("paSenhaLic",pSenhaLic);

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);


			org.b.a.k sse = new org.b.a.k();
            sse.o = true;
            sse.m = true;
            sse.b = request;

			b ht = new b(endpointUrl,60000);

			Thread.sleep(100);
			ht.a("http://microsoft.com/webservices/fgValidaUsuarioLic", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return false;
			}
			else 
			{
				Object objret = resposta.a(1);
				lastError = objret.toString(); 
				Object objMD5 = resposta.a(0);
				return Boolean.parseBoolean((objMD5.toString()));
									
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return false;					
		}
		catch (Exception e) 
		{
			lastError = e.getMessage();			
			return false;
		}
	}

	/**
	 * Runs a query on the server and returns the reply's index-0 value passed through a.a as
	 * bytes, or null once all attempts fail.
	 */
	public static byte[] getDataReaderCompressed(String pSQL) 
	{
		int lcontRetry = 0;
		Object lretorno = null;

		// A reply that is not an error ends the loop at once even if its content is empty, since
		// only a null lretorno leads to another attempt.
		while(lretorno == null && lcontRetry < maxRetries)
		{
			lcontRetry++;

			if (lcontRetry > 1) 
			{
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
			}

			lretorno = null;
			try
			{
				org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgGetDataReaderCompressed");
				request.b("paUser",user);
				request.b("paSenha",password);
				org.b.a.h lMError = new org.b.a.h();
				lMError.h = "paMError";
				lMError.l = org.b.a.h.b;
				lMError.j = 4;
				lMError.a("");
				request.a(lMError);

				request.b("paSQL",pSQL);

				org.b.a.h lprop = new org.b.a.h();
				lprop.h = "http.keepAlive";
				lprop.l = org.b.a.h.e;
				lprop.a("false");
				request.a(lprop);

				org.b.a.k sse = new org.b.a.k();
				sse.o = true;
				sse.m = true;
				sse.b = request;

				b ht = new b(endpointUrl,240000);

				Thread.sleep(50);
				ht.a("http://microsoft.com/webservices/fgGetDataReaderCompressed", sse);

				org.b.a.i resposta = (org.b.a.i) sse.a;
				if (resposta.a_() ==1) 
				{
					Object obj = resposta.a(0);
					lastError = obj.toString();
					lretorno = null;
				}
				else 
				{
					Object objret = resposta.a(0);
					lretorno = (objret); 
				}
			}
			catch (Exception e) {
				// This catch leaves lastError untouched, so after a run of exceptions it holds
				// whatever an earlier call stored.
				lretorno = null;
			}
		}

		// The conversion runs after the loop and outside the try, so anything it throws is not
		// caught here.
		if (lretorno != null)	
		{
			return a.a(lretorno.toString());
		}
		return null;
	}

	/**
	 * Sends a validation query and a compressed script together and returns the reply's index-0
	 * value as bytes through a.a, or null on failure; single attempt.
	 */
	public static byte[] executeDataReaderNQuery(String pSQLValida, ScriptLogStream pScriptArquivo)
	{
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgExecuteDataReader_NQuery");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);
			request.b("paSqlValida",pSQLValida);
			// paLinVal is always sent as the integer 0 in its own org.b.a.h entry.
			org.b.a.h lLinhaVal = new org.b.a.h();
			lLinhaVal.h = "paLinVal";
			lLinhaVal.l = org.b.a.h.c;
			lLinhaVal.a(Integer.valueOf(0));
			request.a(lLinhaVal);

			Deflater compressor = new Deflater(Deflater.BEST_COMPRESSION, false);
			compressor.setInput(pScriptArquivo.toByteArray());
			compressor.finish();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int countz;
			byte[] buffer = new byte[8192];
			while (!compressor.finished()) 
			{
				countz = compressor.deflate(buffer);
				baos.write(buffer, 0, countz);
			}
			compressor.end();
			
			buffer = baos.toByteArray();

			request.b("paSQLs", new org.b.a.j("http://schemas.xmlsoap.org/soap/encoding/", "base64Binary", a.a(buffer)));

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);

			org.b.a.k sse = new org.b.a.k();
			sse.o = true;
			sse.m = true;
			sse.b = request;
			b ht = new b(endpointUrl,240000);

			ht.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
			Thread.sleep(600);
			ht.a("http://microsoft.com/webservices/fgExecuteDataReader_NQuery", sse);
			org.b.a.i resposta = (org.b.a.i) sse.a;
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return null;
			}
			else 
			{
				lastError = resposta.a(1).toString();
				Object objret = resposta.a(0);
				return a.a(objret.toString());
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return null;					
		}
		catch (Exception e) 
		{
			lastError = e.getMessage();
			return null;
		}
	}

	/**
	 * Combines executeDataReaderNQuery with the database type and name used by the BE methods;
	 * single attempt, null on failure.
	 */
	public static byte[] executeDataReaderNQueryBE(String pSQLValida, ScriptLogStream pScriptArquivo, DatabaseType pTipoBase, String pBase) 
	{
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgExecuteDataReader_NQueryBE");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);
			
			request.b("paSqlValida",pSQLValida);
			
			org.b.a.h lLinhaVal = new org.b.a.h();
			lLinhaVal.h = "paLinVal";
			lLinhaVal.l = org.b.a.h.c;
			lLinhaVal.a(Integer.valueOf(0));
			request.a(lLinhaVal);

			Deflater compressor = new Deflater(Deflater.BEST_COMPRESSION, false);
			compressor.setInput(pScriptArquivo.toByteArray());
			compressor.finish();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int countz;
			byte[] buffer = new byte[8192];
			while (!compressor.finished()) 
			{
				countz = compressor.deflate(buffer);
				baos.write(buffer, 0, countz);
			}
			compressor.end();

			buffer = baos.toByteArray();

			request.b("paSQLs", new org.b.a.j("http://schemas.xmlsoap.org/soap/encoding/", "base64Binary", a.a(buffer)));

			// Same three-way mapping as executeNonQueryBE: any other type sends an empty paTipoBD.
			String lTipo = "";
			if (pTipoBase == DatabaseType.ODBC)
			lTipo = "ODBC";
			if (pTipoBase == DatabaseType.SQLServer)
			lTipo = "SQLServer";
			if (pTipoBase == DatabaseType.Firebird)
			lTipo = "Firebird";
			request.b("paTipoBD", lTipo);
			request.b("paBD", pBase);

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);

			org.b.a.k sse = new org.b.a.k();
			sse.o = true;
			sse.m = true;
			sse.b = request;
			b ht = new b(endpointUrl,240000);

			ht.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
			Thread.sleep(600);
			ht.a("http://microsoft.com/webservices/fgExecuteDataReader_NQueryBE", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return null;
			}
			else 
			{
				Object objret = resposta.a(1);
				lastError = objret.toString();
				objret = resposta.a(0);
				byte[] lretorno = a.a(objret.toString());
				return lretorno;
			}
		}

		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return null;					
		}
		catch (Exception e) 
		{
			lastError = e.getMessage();			
			return null;
		}
	}

	/**
	 * Retrying form of getDataReaderCompressed that also names the database type and database;
	 * unlike that method, every failure here writes lastError.
	 */
	public static byte[] getDataReaderCompressedBE(String pSQL, DatabaseType pTipoBase, String pBase) 
	{
		int lcontRetry = 0;
		Object lretorno = null;
		while (lretorno == null && lcontRetry < maxRetries)
		{
			lcontRetry++;
			if (lcontRetry > 1) 
			{
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
			}
			try
			{
				org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgGetDataReaderCompressedBE");
				request.b("paUser",user);
				request.b("paSenha",password);
				org.b.a.h lMError = new org.b.a.h();
				lMError.h = "paMError";
				lMError.l = org.b.a.h.b;
				lMError.j = 4;
				lMError.a("");
				request.a(lMError);
				request.b("paSQL",pSQL);
				String lTipo = "";
				if (pTipoBase == DatabaseType.ODBC)
					lTipo = "ODBC";
				if (pTipoBase == DatabaseType.SQLServer)
					lTipo = "SQLServer";
				if (pTipoBase == DatabaseType.Firebird)
					lTipo = "Firebird";
				request.b("paTipoBD", lTipo);
				request.b("paBD", pBase);
				org.b.a.h lprop = new org.b.a.h();
				lprop.h = "http.keepAlive";
				lprop.l = org.b.a.h.e;
				lprop.a("false");
				request.a(lprop);

				org.b.a.k sse = new org.b.a.k();
				sse.o = true;
				sse.m = true;
				sse.b = request;

				b ht = new b(endpointUrl,240000);

				Thread.sleep(50);
				ht.a("http://microsoft.com/webservices/fgGetDataReaderCompressedBE", sse);

				org.b.a.i resposta = (org.b.a.i) sse.a;
				if (resposta.a_() ==1) 
				{
					Object obj = resposta.a(0);
					lretorno = null;
					lastError = obj.toString();
				}
				else 
				{
					Object objret = resposta.a(0);
					lretorno = (objret);
				}
			}
			catch (SocketTimeoutException e) 
			{
				lastError = "Não foi possível conectar ao servidor";
				lretorno = null;					
			}
			
			catch (Exception e) {
				lretorno = null;
				lastError = e.getMessage();
			}
		}
		// Only the last non-error reply is converted; null means every attempt failed.
		if (lretorno != null)	
			return a.a(lretorno.toString());
		return null;
	}


	
	/**
	 * Asks the server to delete the named temporary file, retrying until it answers true or
	 * maxRetries attempts are used up.
	 */
	public static boolean deleteTmpFile(String pNomeArquivo) {
		boolean lRetorno = false;
		int lcontRetry = 0;

		// A reply of false also triggers another attempt, so a file the server will not delete
		// costs every attempt and 3-second pause before false is returned.
		while (!lRetorno && lcontRetry < maxRetries)
		{
			lcontRetry++;

			if (lcontRetry > 1) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
			}

			try
			{
				org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgDeleteTmpFile");
				request.b("paUser",user);
				request.b("paSenha",password);
				org.b.a.h lMError = new org.b.a.h();
				lMError.h = "paMError";
				lMError.l = org.b.a.h.b;
				lMError.j = 4;
				lMError.a("");
				request.a(lMError);
				request.b("paTmpFile",pNomeArquivo);

				org.b.a.h lprop = new org.b.a.h();
				lprop.h = "http.keepAlive";
				lprop.l = org.b.a.h.e;
				lprop.a("false");
				request.a(lprop);

				org.b.a.k sse = new org.b.a.k();
				sse.o = true;
				sse.m = true;
				sse.b = request;

				b ht = new b(endpointUrl,240000);

				Thread.sleep(300);
				ht.a("http://microsoft.com/webservices/fgDeleteTmpFile", sse);

				org.b.a.i resposta = (org.b.a.i) sse.a;
				if (resposta.a_() ==1) 
				{
					Object obj = resposta.a(0);
					lastError = obj.toString();
					lRetorno = false;
				}
				else 
				{
					Object objret = resposta.a(1);
					lastError = objret.toString();
					Object objMD5 = resposta.a(0);
					lRetorno = Boolean.parseBoolean(objMD5.toString()); 
				}
			}
			catch (SocketTimeoutException e) 
			{
				lastError = "Não foi possível conectar ao servidor";
				lRetorno = false;					
			}

			catch (Exception e) {
				lastError = e.getMessage();
				lRetorno = false;
			}
		}
		return lRetorno;
	}


	/**
	 * Runs one SQL statement against the named database in a single attempt, with the same type
	 * mapping and reply handling as executeNonQueryBE, but the statement is sent uncompressed as
	 * paSQL.
	 */
	public static boolean executeSqlBE(String pSQL, DatabaseType pTipoBase, String pBase)
	{
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgExecutaSQLBE");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);
			request.b("paSQL",pSQL);
			String lTipo = "";
			if (pTipoBase == DatabaseType.ODBC)
				lTipo = "ODBC";
			if (pTipoBase == DatabaseType.SQLServer)
				lTipo = "SQLServer";
			if (pTipoBase == DatabaseType.Firebird)
				lTipo = "Firebird";
			request.b("paTipoBD", lTipo);
			request.b("paBD", pBase);

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);

			org.b.a.k sse = new org.b.a.k();
			sse.o = true;
			sse.m = true;
			sse.b = request;

			b ht = new b(endpointUrl,240000);

			ht.a("http://microsoft.com/webservices/fgExecutaSQLBE", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return false;
			}
			else 
			{
				Object objret = resposta.a(1);
				lastError = objret.toString();
				Object objMD5 = resposta.a(0);
				return Boolean.parseBoolean(objMD5.toString()); 
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return false;					
		}
		catch (Exception e) {
			lastError = e.getMessage();
			return false;
		}
	}

	/**
	 * Retrying variant of downloadFile: it calls the same operation up to maxRetries times, then
	 * expands the payload and writes it to pPath in pieces, so the whole expanded file is never
	 * held in memory at once.
	 */
	public static boolean downloadCompressedFile(String pPath, String pNomeArquivo) {
		int lcontRetry = 0;
		Object lretornoDowload = null;

		// The loop ends as soon as any non-error reply arrives; the file work below runs once,
		// outside the retries, so a decode failure is not retried.
		while (lretornoDowload ==  null && lcontRetry < maxRetries)
		{
			lcontRetry++;
			if (lcontRetry > 1) 
			{
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
			}
			try
			{
				org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgDownloadFile");
				request.b("paUser",user);
				request.b("paSenha",password);
				org.b.a.h lMError = new org.b.a.h();
				lMError.h = "paMError";
				lMError.l = org.b.a.h.b;
				lMError.j = 4;
				lMError.a("");
				request.a(lMError);

				request.b("paFileName", pNomeArquivo);

				org.b.a.h lprop = new org.b.a.h();
				lprop.h = "http.keepAlive";
				lprop.l = org.b.a.h.e;
				lprop.a("false");
				request.a(lprop);

				org.b.a.k sse = new org.b.a.k();
				sse.o = true;
				sse.m = true;
				sse.b = request;

				b ht = new b(endpointUrl,240000);

				ht.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");

				Thread.sleep(50);
				ht.a("http://microsoft.com/webservices/fgDownloadFile", sse);

				org.b.a.i resposta = (org.b.a.i) sse.a;
				if (resposta.a_() ==1) 
				{
					Object obj = resposta.a(0);
					lastError = obj.toString();
					lretornoDowload = null;
				}
				else 
				{
					// A successful reply stores index 1 in lastError here, while downloadFile
					// leaves lastError alone on success.
					lastError = resposta.a(1).toString();
					Object objret = resposta.a(0);
					lretornoDowload = (objret); 
				}
			}
			catch (SocketTimeoutException e) 
			{
				lastError = "Não foi possível conectar ao servidor";
				lretornoDowload = null;					
			}
			
			catch (Exception e) {
				lretornoDowload = null;
				lastError = e.getMessage();
			}
		}

		if (lretornoDowload != null)	
		{
			// Any existing file is deleted and an empty one created before decoding, and the file
			// is opened before the first inflate, so a failure leaves a partial or empty file.
			File fx = new File(pPath);
			if(fx.exists()) {
				fx.delete();
			}

			try {
				File fx1 = new File(fx.getParent());
				if (!fx1.exists())
					fx1.mkdirs();
				fx.createNewFile();
			} catch (IOException e1) {
				lastError = e1.getMessage();
				return false;
			}

			try{
				FileOutputStream os = new FileOutputStream(fx);

				byte[] data = a.a(lretornoDowload.toString());

				Inflater inf = new Inflater();
				inf.setInput(data);

				byte[] buffer = new byte[4096];
				// baos starts sized to the compressed length and is replaced by a fresh one after
				// each write to disk.
				ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);

				int countz1;

				while (!inf.finished()) 
				{
					try {
						countz1 = inf.inflate(buffer);
					} catch (DataFormatException e1) {
						e1.printStackTrace();
						inf.end();
						os.close();
						throw new IOException(e1.getMessage());
					}
					// The file stream is closed on both error paths here because the throw skips
					// the normal close below.
					if (countz1 == 0 && (inf.needsInput() || inf.needsDictionary())) {
						inf.end();
						os.close();
						throw new IOException("Dados compactados incompletos");
					}
					// grava no arquivo a cada 1 MB descompactado
					if (baos.size() > (1024 * 1024)) 
					{
						// The size is checked before the current chunk is added, so each write to
						// disk holds just over 1 MB: at most 1048576 + 4096 bytes, when the buffer
						// crosses the limit with a full chunk.
						os.write(baos.toByteArray());
						baos = new ByteArrayOutputStream(data.length);
					}
					baos.write(buffer, 0, countz1);
				}	

				inf.end();

				// Writes whatever remains after the last flush, which is the whole file when it
				// expands to 1 MB or less.
				os.write(baos.toByteArray());

				os.flush();
				os.close();

				baos = new ByteArrayOutputStream(data.length);

				return true;
			}
			catch (FileNotFoundException e) {
				lastError = e.getMessage();
				return false;
			}
			catch (IOException e) {
				lastError = e.getMessage();
				return false;
			}
		}
		else
			return false; 
	}

	
	/**
	 * Runs one SQL statement on the server in a single attempt, with no database type or name, and
	 * returns its flag with index 1 in lastError.
	 */
	public static boolean executeSql(String pSQL)
	{
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgExecutaSQL");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);
			request.b("paSQL",pSQL);

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);

			org.b.a.k sse = new org.b.a.k();
			sse.o = true;
			sse.m = true;
			sse.b = request;

			b ht = new b(endpointUrl,240000);


			ht.a("http://microsoft.com/webservices/fgExecutaSQL", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return false;
			}
			else 
			{
				Object objret = resposta.a(1);
				lastError = objret.toString();
				Object objMD5 = resposta.a(0);
				return Boolean.parseBoolean(objMD5.toString()); 
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return false;					
		}
		catch (Exception e) {
			lastError = e.getMessage();
			return false;
		}
	}

	/**
	 * Reads the whole file at pPath into memory, compresses it and sends it in one request under
	 * pNomeArquivo, returning the server's flag.
	 */
	public static boolean uploadFile(String pPath, String pNomeArquivo) 
	{
		File file = new File(pPath);
		boolean lretorno = false;		
		try
        {
			// A missing file skips the request and falls through to return false without setting
			// lastError.
			if (file.exists() )
			{
				org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgUploudFile");
				request.b("paUser",user);
				request.b("paSenha",password);
				org.b.a.h lMError = new org.b.a.h();
				lMError.h = "paMError";
				lMError.l = org.b.a.h.b;
				lMError.j = 4;
				lMError.a("");
				request.a(lMError);
				request.b("paFileName",pNomeArquivo);
    
				// The finally block closes the stream chain even if copying fails; closing dis
				// also closes the streams it wraps.
				InputStream fileis = new FileInputStream(pPath);
				BufferedInputStream bis = new BufferedInputStream(fileis);
				DataInputStream dis = new DataInputStream(bis);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					copyStream(dis, baos);
				} finally {
					dis.close();
				}
				byte[] bytes = baos.toByteArray();

	            // Same zlib-wrapped best compression as the script methods, drained in 1024-byte
	            // steps.
	            Deflater compressor = new Deflater(Deflater.BEST_COMPRESSION, false);
	            compressor.setInput(bytes);  
	            compressor.finish();  
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
						
				byte[] buf = new byte[1024];
	            int countz1;
				while (!compressor.finished()) 
				{
					countz1 = compressor.deflate(buf);
					baos1.write(buf, 0, countz1);
				}
				
				compressor.end();  

			
				bytes = baos1.toByteArray();

				request.b("paFileByte",String.valueOf(a.a(bytes)));

				org.b.a.h lprop = new org.b.a.h();
				lprop.h = "http.keepAlive";
				lprop.l = org.b.a.h.e;
				lprop.a("false");
				request.a(lprop);

				org.b.a.k sse = new org.b.a.k();
				sse.o = true;
				sse.m = true;
				sse.b = request;

				b ht = new b(endpointUrl,240000);

				Thread.sleep(300);
				ht.a("http://microsoft.com/webservices/fgUploudFile", sse);

				org.b.a.i resposta = (org.b.a.i) sse.a;
				if (resposta.a_() ==1) 
				{
					Object obj = resposta.a(0);
					lastError = obj.toString();
					return false;
				}
				else 
				{
					Object objret = resposta.a(1);
					lastError = objret.toString();
                    Object objMD5 = resposta.a(0);
                    return Boolean.parseBoolean(objMD5.toString()); 
				}
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return false;					
		}
		catch (Exception localException1)
		{
			lastError = localException1.getMessage();
			return false;
		}
		return lretorno;
	}

	/**
	 * Fetches a listing for pFileName in one attempt and returns a list of StringRecord, one per
	 * record; an empty listing gives an empty list, while any failure gives null rather than an
	 * empty list.
	 */
	public static ArrayList listDirectory(String pFileName)
	{
		ArrayList retorno = new ArrayList();
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgDirList");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);
			request.b("paDir",pFileName);

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);

			org.b.a.k sse = new org.b.a.k();
			sse.o = true;
			sse.m = true;
			sse.b = request;

			b ht = new b(endpointUrl,240000);

			ht.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");

			ht.a("http://microsoft.com/webservices/fgDirList", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				retorno = null;
			}
			else 
			{
				Object objret = resposta.a(0);

				
				// The reply bytes are put in compressedData and inflate() is called before
				// readNext() is looped, with each pass exposing one record in value.
				RecordReader datar = new RecordReader();
				
				datar.compressedData = a.a(objret.toString());
				datar.inflate();
			
				StringRecord rs = null;
				while(datar.readNext())
				{
					rs = new StringRecord();
					// The limit -1 keeps trailing empty fields, so a|b|||| yields six fields; each
					// record needs at least six, and extra fields are ignored. A shorter record
					// throws, which the catch below turns into a null result.
					String [] vals = datar.value.split("\\|", -1);
					rs.first = vals[0];
					rs.second = vals[1];
					rs.third = vals[2];
					rs.fourth = vals[3];
					rs.fifth = vals[4];
					rs.sixth = vals[5]; 
					retorno.add(rs);
				} 
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			retorno = null;					
		}
		catch (Exception e) 
		{
			lastError = e.getMessage();
			retorno = null;
		}	
		return retorno;
	}

	/**
	 * Calls the fgDeCompressTmpFile operation with pFile as paObjName and pTmpName as paTmpFile,
	 * retrying like deleteTmpFile until a true reply or maxRetries attempts.
	 */
	public static boolean deCompressTmpFile(String pFile, String pTmpName) 
	{
		boolean lRetorno = false;
		int lcontRetry = 0;
		while (!lRetorno && lcontRetry < maxRetries)
		{
			lcontRetry++;

			if (lcontRetry > 1) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
			}
			try
			{
				org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgDeCompressTmpFile");
				request.b("paUser",user);
				request.b("paSenha",password);
				org.b.a.h lMError = new org.b.a.h();
				lMError.h = "paMError";
				lMError.l = org.b.a.h.b;
				lMError.j = 4;
				lMError.a("");
				request.a(lMError);
				request.b("paObjName",pFile);
				request.b("paTmpFile",pTmpName);

				org.b.a.h lprop = new org.b.a.h();
				lprop.h = "http.keepAlive";
				lprop.l = org.b.a.h.e;
				lprop.a("false");
				request.a(lprop);
                
				org.b.a.k sse = new org.b.a.k();
				sse.o = true;
				sse.m = true;
				sse.b = request;

				b ht = new b(endpointUrl,240000);

				Thread.sleep(300);
				ht.a("http://microsoft.com/webservices/fgDeCompressTmpFile", sse);

				org.b.a.i resposta = (org.b.a.i) sse.a;
				if (resposta.a_() ==1) 
				{
					Object obj = resposta.a(0);
					lastError = obj.toString();
					lRetorno = false;
				}
				else 
				{
					Object objret = resposta.a(1);
					lastError = objret.toString();
					Object objMD5 = resposta.a(0);
					lRetorno = Boolean.parseBoolean(objMD5.toString()); 
				}
			}
			catch (SocketTimeoutException e) 
			{
				lastError = "Não foi possível conectar ao servidor";
				lRetorno = false;					
			}			
			catch (Exception e) 
			{
				lastError = e.getMessage();
				lRetorno = false;
			}

		}
		return lRetorno;
	}

	/**
	 * Retrying form of listDirectory: only the request is retried, and the reply is parsed after
	 * the loop. An empty listing gives an empty list, and failure of every attempt gives null.
	 */
	public static ArrayList listDirectoryWithRetry(String pFileName)
	{
		ArrayList retorno = new ArrayList();
		Object lretorno = null;
		int lcontRetry = 0;

		while(lretorno == null && lcontRetry < maxRetries)
		{
			lcontRetry++;

			if (lcontRetry > 1) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
			}
			try
			{
				org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgDirList");
				request.b("paUser",user);
				request.b("paSenha",password);
				org.b.a.h lMError = new org.b.a.h();
				lMError.h = "paMError";
				lMError.l = org.b.a.h.b;
				lMError.j = 4;
				lMError.a("");
				request.a(lMError);
				request.b("paDir",pFileName);

				org.b.a.h lprop = new org.b.a.h();
				lprop.h = "http.keepAlive";
				lprop.l = org.b.a.h.e;
				lprop.a("false");
				request.a(lprop);
                
				org.b.a.k sse = new org.b.a.k();
				sse.o = true;
				sse.m = true;
				sse.b = request;

				b ht = new b(endpointUrl,240000);

				ht.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
				ht.a("http://microsoft.com/webservices/fgDirList", sse);

				org.b.a.i resposta = (org.b.a.i) sse.a;
				if (resposta.a_() ==1) 
				{
					Object obj = resposta.a(0);
					lastError = obj.toString();
					lretorno = null;
				}
				else 
				{
					lastError = resposta.a(1).toString();
					Object objret = resposta.a(0);
					lretorno = (objret);
				}
			}
			catch (SocketTimeoutException e) 
			{
				lastError = "Não foi possível conectar ao servidor";
				lretorno = null;					
			}

			catch (Exception e) {
				lretorno = null;
				lastError = e.getMessage();
			}
		}
		if (lretorno != null)
		{

			RecordReader datar = new RecordReader();
			datar.compressedData = a.a(lretorno.toString());

			datar.inflate();

			StringRecord rs = null;
			while(datar.readNext())
			{
				rs = new StringRecord();
				// Parsing here is outside any try, so a record with fewer than six fields throws
				// ArrayIndexOutOfBoundsException to the caller instead of producing null as
				// listDirectory does.
				String [] vals = datar.value.split("\\|", -1);
				rs.first = vals[0];
				rs.second = vals[1];
				rs.third = vals[2];
				rs.fourth = vals[3];
				rs.fifth = vals[4];
				rs.sixth = vals[5]; 
				retorno.add(rs);
			}
			return retorno;
		}
		return null;
	}

	/**
	 * Requests the named package with its parameter string, retrying like getDataReaderCompressed,
	 * and returns index 0 of the first non-error reply as bytes through a.a, or null.
	 */
	public static byte[] getPackage(String paPackage, String paParams) 
	{
		Object retorno = null;
		int lcontRetry = 0;

		while(retorno == null && lcontRetry < maxRetries)
		{
			lcontRetry++;

			if (lcontRetry > 1) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {}
			}
			try
			{
				org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fGetPakage");
				request.b("paUser",user);
				request.b("paSenha",password);
				org.b.a.h lMError = new org.b.a.h();
				lMError.h = "paMError";
				lMError.l = org.b.a.h.b;
				lMError.j = 4;
				lMError.a("");
				request.a(lMError);
				request.b("paPackage", paPackage);
				request.b("paParametros", paParams);

				org.b.a.h lprop = new org.b.a.h();
				lprop.h = "http.keepAlive";
				lprop.l = org.b.a.h.e;
				lprop.a("false");
				request.a(lprop);

				org.b.a.k sse = new org.b.a.k();
				sse.o = true;
				sse.m = true;
				sse.b = request;

				b ht = new b(endpointUrl,240000);

				ht.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
				Thread.sleep(50);
				ht.a("http://microsoft.com/webservices/fGetPakage", sse);
				
				org.b.a.i resposta = (org.b.a.i) sse.a;
				if (resposta.a_() ==1) 
				{
					Object obj = resposta.a(0);
					lastError = obj.toString();
					retorno = null;
				}
				else 
				{
					Object objret = resposta.a(0);
					retorno = (objret);
				}
			}
			catch (SocketTimeoutException e) 
			{
				lastError = "Não foi possível conectar ao servidor";
				retorno = null;					
			}
			
			catch (Exception e) {
				retorno = null;
				lastError = e.getMessage();
			}
		}
		if (retorno != null)
		{
			return a.a(retorno.toString());
		}
		return null;
	}

	/**
	 * Asks the server to rename pOld to pNew in one attempt; an error reply returns false at once,
	 * while a normal reply's flag is carried in lRetorno to the final return.
	 */
	public static boolean renameFile(String pOld, String pNew) 
	{
		boolean lRetorno = false;
		try
		{
			org.b.a.i request = new org.b.a.i("http://microsoft.com/webservices/", "fgRenameFile");
			request.b("paUser",user);
			request.b("paSenha",password);
			org.b.a.h lMError = new org.b.a.h();
			lMError.h = "paMError";
			lMError.l = org.b.a.h.b;
			lMError.j = 4;
			lMError.a("");
			request.a(lMError);
			request.b("paFileNameO", pOld);
			request.b("paFileNameD", pNew);

			org.b.a.h lprop = new org.b.a.h();
			lprop.h = "http.keepAlive";
			lprop.l = org.b.a.h.e;
			lprop.a("false");
			request.a(lprop);

			org.b.a.k sse = new org.b.a.k();
			sse.o = true;
			sse.m = true;
			sse.b = request;

			b ht = new b(endpointUrl,240000);

			ht.a("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
			ht.a("http://microsoft.com/webservices/fgRenameFile", sse);

			org.b.a.i resposta = (org.b.a.i) sse.a;
			if (resposta.a_() ==1) 
			{
				Object obj = resposta.a(0);
				lastError = obj.toString();
				return false;
			}
			else 
			{
				Object objret = resposta.a(1);
				lastError = objret.toString();
				Object objMD5 = resposta.a(0);
				lRetorno = Boolean.parseBoolean(objMD5.toString()); 
			}
		}
		catch (SocketTimeoutException e) 
		{
			lastError = "Não foi possível conectar ao servidor";
			return false;					
		}
		catch (Exception e) 
		{
			lastError = e.getMessage();
			lRetorno = false;
		}
		return lRetorno;
	}
}
