/*
 * Writes string arrays to a file as semicolon-separated records with every field quoted, one
 * record per write call; close finishes the file.
 */
import com.csvreader.CsvWriter;

import java.io.IOException;
import java.io.UncheckedIOException;

class CSVWriter {
	private CsvWriter out;	
	
	public CSVWriter(String filename) throws IOException {
		out = new CsvWriter(filename);
		out.setDelimiter(';');
		out.setForceQualifier(true);
	}
	
	public void write(String[] data) {
		try {
			for (int i = 0; i < data.length; i++)
				out.write(data[i]);
			out.endRecord();
		} catch (IOException e) {
			// I/O failures surface unchecked, so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}
	
	public void close() {
		out.close();
	}
}
