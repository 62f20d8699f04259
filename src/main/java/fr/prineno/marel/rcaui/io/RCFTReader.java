package fr.prineno.marel.rcaui.io;

import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

public class RCFTReader {
	
	public RCFTReader() {}
	
	public RCAFamily loadRCF(File f) throws IOException, MyParserException {			
		MyParseRcft rcftParser;
		Reader reader;
		// Takes the text after the last dot; with no dot lastIndexOf gives -1, so "ctx.rcfgz"
		// yields "rcfgz" but "ctx" yields "ctx".
		String fileExtension = f.getName().substring(f.getName().lastIndexOf(".")+1);
		System.out.println("file extension : " + fileExtension);

		if ("rcft".equalsIgnoreCase(fileExtension) || "rcfgz".equalsIgnoreCase(fileExtension)) {

			rcftParser = new MyParseRcft();
			if ("rcft".equalsIgnoreCase(fileExtension)) {
				// ouvrir le fichier en lecture normal
				reader = new FileReader(f);				
			}

			else {
				// le fichier est donc un .rcfgz
				// ouvrir le fichier comme un GZIP
				reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(f))));
			}

			try {
				return rcftParser.parse(reader);
			} finally {
				reader.close();
			}
		}

		// Any other extension returns null instead of throwing, so callers must check for null.
		return null;
	}
}
