/*
 * Holds two static sync routines. updatePedidoIds fetches server-assigned order ids for local
 * orders matched by guid. zipAndUpload compresses a file, sends it in chunks, then asks the server
 * to decompress it and remove the temporary copy. Both return false on failure and leave the
 * reason in WebServiceClient.lastError. The instance fields hold settings, counters and a
 * NroComuTable for a sync run; neither static routine reads them.
 */
package dranoNia.FullSFA.data;

import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.ScriptLogStream;
import dranoNia.FullSFA.GerSFA.WebServiceClient;

public final class UploadManager {
	// databaseType: o banco que retornará os registros.
	public static boolean updatePedidoIds(DatabaseType databaseType) {
		String sqlRet = "";
		boolean result = false;
		dranoNia.FullSFA.GerSFA.DatabaseType dbType = null;
		String uniqueId = "";
		try {
			dranoNia.FullSFA.GerSFA.CompressedDictionary returnDict = new dranoNia.FullSFA.GerSFA.CompressedDictionary();
			PedidoTable pedidos = new PedidoTable();
			// Selects orders that have a guid but no apl_pedido_id yet, meaning the server has not
			// assigned their id.
			pedidos.openWhereLoad("IFNULL (guid, '') <> '' AND IFNULL (apl_pedido_id, '') = ''");

			// vai buscar no server os mesmos pedidos, agora atualizado com o Ids, e atualiza o local.
			String strPedidos = "";
			// Builds a quoted, comma-separated guid list for the IN clause. For example, guids a
			// and b give 'a','b'.
			while (pedidos.found) {
				if (!TextUtils.isEmpty(strPedidos))
					strPedidos += ",";
				strPedidos += "'" + pedidos.guid.getValue().replace("'", "''") + "'";
				pedidos.moveNextLoad();
			}

			pedidos.releaseCursor();
			if (TextUtils.isEmpty(strPedidos)) {	// nenhum pedidos a atualizar, mas não é uma falha.
				return true;
			}

			// Each supported type sets the GerSFA database type and the connection id sent to the
			// server. Oracle leaves dbType null, which selects getDataReaderCompressed below. Any
			// other type returns false with lastError set.
			if (databaseType == DatabaseType.SQLServer) {
				dbType = dranoNia.FullSFA.GerSFA.DatabaseType.SQLServer;
				uniqueId = "cnx_SQLServer";

			} else if (databaseType == DatabaseType.ODBC_Firebird) {
				// ODBC_Firebird and Firebird share the cnx_Firebird connection id but pass
				// different database types.
				dbType = dranoNia.FullSFA.GerSFA.DatabaseType.ODBC;
				uniqueId = "cnx_Firebird";
			} else if (databaseType == DatabaseType.Firebird) {
				dbType = dranoNia.FullSFA.GerSFA.DatabaseType.Firebird;
				uniqueId = "cnx_Firebird";
			} else if (databaseType == DatabaseType.ODBC_PostgreSQL) {
				dbType = dranoNia.FullSFA.GerSFA.DatabaseType.ODBC;
				uniqueId = "cnx_PostgreSQL";
			} else if (databaseType == DatabaseType.Oracle) {
				dbType = null;
			} else {
				WebServiceClient.lastError = "erro ao selecionar o banco de dados de retorno";
				return result;
			}

			sqlRet = " select apl_pedido_id," +
					"\t\t apl_pedido_guid " +
					"  from\t apl_pedidos " +
					" where\tapl_pedido_guid is not null " +
					"   and apl_pedido_guid in (" + strPedidos + ") ";

			if (dbType == null) {
				returnDict.compressed = WebServiceClient.getDataReaderCompressed(sqlRet);
			} else {
				returnDict.compressed = WebServiceClient.getDataReaderCompressedBE(sqlRet, dbType, uniqueId);
			}

			// A null reply also sets result to true. The caller therefore sees false only for an
			// unsupported type or an exception.
			if (returnDict.compressed != null) {
				returnDict.load();
				while (returnDict.nextEntry()) {
					// Each returned row writes the server id onto the local order with the same
					// guid, using bound arguments.
					AppDatabase.database.execSQL(" update " + pedidos.tableName + "    set apl_pedido_id = ?  where guid = ?",
							new Object[] { String.valueOf(returnDict.lookup("apl_pedido_id")), String.valueOf(returnDict.lookup("apl_pedido_guid")) });
				}
				returnDict.release();
				result = true;
			} else {
				result = true;
			}
		} catch (Exception e) {
			// An exception leaves result false even if some rows were already updated; the
			// exception message is appended to lastError.
			WebServiceClient.lastError = "erro ao Atualizar Apl_Pedido_ID no histórico" + e.getMessage();
		}
		return result;
	}

	/**
	 * Works in order: write sourceFileName.zip locally, send it chunk by chunk under a per-user,
	 * timestamped name, ask the server to extract it into destBackupPath, then delete the server
	 * temporary file and the local zip. Each step reports progress through the handler, and any
	 * failing step posts lastError and returns false.
	 */
	public static boolean zipAndUpload(String sourceFileName, String destBackupPath, Handler handler) {
		boolean result = false;
		final int BUFFER = 1024;
		byte data[] = new byte[BUFFER];
		File sourceFile = new File(sourceFileName);
		long offset = 0;
		String tmpFileName = sourceFileName + ".zip";
		// The timestamp is taken before zipping so that the whole upload uses a single destination
		// name.
		String currentDateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmpFileName));
			FileInputStream in = new FileInputStream(sourceFileName)) {

			// The entry uses only the file name without its directory, so the archive holds
			// exactly one entry.
			ZipEntry entry = new ZipEntry(sourceFile.getName());
			out.putNextEntry(entry);

			int count;
			// The file is copied in 1024-byte reads until read returns no more bytes.
			while ((count = in.read(data)) > 0) {
				out.write(data, 0, count);
			}

			out.closeEntry();
			in.close();
			out.close();
		} catch (Exception ex) {
			WebServiceClient.lastError = "erro ao compactar " + sourceFile.getName() + ": " + ex.getMessage();
			LoginSession.postStatusMessage(handler, WebServiceClient.lastError);
			return result;
		}

		// Zip errors return false above, so only a completely written zip is sent.
		File zipFile = new File(tmpFileName);
		long totalLen = zipFile.length();

		// For example, user1 uploading base.db sends the file as
		// user1.<yyyyMMddHHmmss>.base.db.zip.
		String destName = AppConfig.userName + "." + currentDateTime + "." + sourceFile.getName() + ".zip";
		// offset advances by the length the server reports. A result of -1 stops the upload and
		// returns false.
		while (offset < totalLen) {
			LoginSession.postStatusMessage(handler, "Enviando " + sourceFile.getName() + "(" + offset + ")");
			long sentLen = WebServiceClient.uploadFileChunk(tmpFileName, destName, offset);
			if (sentLen == -1) {
				LoginSession.postStatusMessage(handler, WebServiceClient.lastError + "Enviando " + sourceFile.getName() + "(" + offset + ")");
				return result;
			}
			offset += sentLen;
		}

		LoginSession.postStatusMessage(handler, "Enviado " + sourceFile.getName() + "(" + offset + "). Descompactando.");
		if (!WebServiceClient.deCompressTmpFile(destBackupPath, destName)) {
			LoginSession.postStatusMessage(handler, WebServiceClient.lastError + "Enviando " + sourceFile.getName());
			return result;
		}

		LoginSession.postStatusMessage(handler, "Enviado " + sourceFile.getName() + "(" + offset + "). Removendo temporários");
		if (!WebServiceClient.deleteTmpFile(destName)) {
			LoginSession.postStatusMessage(handler, WebServiceClient.lastError + "Removendo tmp");
			return result;
		}

		// The local zip is deleted only after every remote step succeeds; any earlier return
		// leaves it on disk.
		new File(tmpFileName).delete();
		result = true;
		return result;
	}

	/**
	 * Oracle and Total are the defaults when the no-argument constructor is used.
	 */
	public DatabaseType dbType = DatabaseType.Oracle;
	public SyncType syncType = SyncType.Total;
	public String remoteName;
	public String localPath;
	public ScriptLogStream log = new ScriptLogStream();
	public int successCount = 0;
	public int errorCount = 0;
	public int totalCount = 0;
	public int retryCount = 0;
	public int batchCount = 0;
	public int pageCount = 0;
	public int lineCount = 0;
	public int skipCount = 0;
	public int lastCount = 0;
	public boolean active = false;
	public boolean ordersSent = false;
	/**
	 * Both constructors create a new NroComuTable, so state is never null after construction.
	 */
	public NroComuTable state;

	public UploadManager() {
		state = new NroComuTable();
	}

	public UploadManager(DatabaseType dbType) {
		this.dbType = dbType;
		state = new NroComuTable();
	}
}
