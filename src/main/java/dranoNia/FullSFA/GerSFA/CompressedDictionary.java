/*
 * Inflates a zlib block of records, split on byte 30 with fields split on byte 31, whose first
 * record names the fields. Set compressed, call load to read the names, then call nextEntry for
 * each record and lookup to read its values by name.
 */
package dranoNia.FullSFA.GerSFA;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class CompressedDictionary {

	public HashMap entries = new HashMap();
	public byte[] compressed;
	private byte[] data;
	public int position, lineStart;
	public String[] lines;

	/**
	 * A missing name makes get return null, and the exception from toString is caught so an empty
	 * string comes back; names are matched lowercased.
	 */
	public final String lookup(String key) {
		String ret = "";
		try {
			ret = ((String) entries.get(key.toLowerCase())).toString();
		} catch (Exception e) {

		}
		return ret;
	}

	public final boolean load() {
		boolean ret = false;

		byte[] decompressed, output = new byte[4096];
		int count;

		try {
			entries.clear();

			if (compressed != null) {

				ret = true;

				Inflater decompressor = new Inflater();
				decompressor.setInput(this.compressed);

				// Create an expandable byte array to hold the decompressed
				// data
				ByteArrayOutputStream bos = new ByteArrayOutputStream(
						compressed.length);

				// Decompress the data
				while (!decompressor.finished()) {
					try {
						count = decompressor.inflate(output);
					} catch (DataFormatException e) {
						e.printStackTrace();
						break;
					}
					// Stops when no bytes come out and more input or a dictionary is needed, so
					// truncated input cannot loop forever.
					if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary()))
						break;
					bos.write(output, 0, count);
				}
				decompressor.end();

				// Get the decompressed data
				decompressed = bos.toByteArray();

				data = decompressed;

				position = 0;
				lineStart = 0;
				while ((position < this.data.length) && (this.data[position] != 30)) {

					++position;

				}

				try {
					// Field names are lowercased to match lookup's lowercased keys; the -1 limit
					// keeps trailing empty names.
					lines = (new String(data, lineStart, (position - lineStart),
							"UTF-8")).toLowerCase().split(new String(
								new byte[] { 31 }), -1);

					for (int x = 0; x < lines.length; x++) {
						entries.put(lines[x], "");
					}

				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

			}
		} catch (Exception ex) {
			CrashReporter.report(ex, true, true);
			return false;
		}

		return ret;
	}

	public final boolean release() {
		boolean ret = true;

		data = null;
		compressed = null;

		return ret;
	}

	/**
	 * Example: bytes a,31,b,30,1,31,2 give names a and b; the first call sets a=1 and b=2 and
	 * returns true with position at 7, and the next call returns false. hasMore is still true
	 * after the last record.
	 */
	public final boolean nextEntry() {
		boolean ret = true;
		
		String[] entryData;

		++position;
		
		lineStart = position;
		while ((position < this.data.length) && (this.data[position] != 30)) {

			++position;

		}
		
		if(position <= data.length) {
		try {
			entryData = (new String(data, lineStart, (position - lineStart),
					"UTF-8")).split(new String(
						new byte[] { 31 }), -1);
			
			for (int x = 0; x < lines.length; x++) {
				// Each record must have at least as many fields as the header, or indexing
				// entryData fails.
				entries.put(lines[x], entryData[x]);
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		}
		
		if(position > data.length) {
			ret = false;
		}

		return ret;
	}

	public final boolean hasMore() {
		boolean ret = true;
		
		if(position > data.length) {
			ret = false;
		}
		
		return ret;
	}


}
