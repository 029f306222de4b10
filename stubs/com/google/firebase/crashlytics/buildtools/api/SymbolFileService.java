// Stand-in, in stubs/, for the build-tools library's symbol file service type, written from the
// plugin's calls: one service makes and names the symbol files of one generator.
package com.google.firebase.crashlytics.buildtools.api;

import java.io.File;
import java.io.IOException;

public interface SymbolFileService {
  /** The type the upload names, and the ending of the files this service writes. */
  String getSymbolFileType();

  /** Writes the symbol file of one unstripped native library into outputDir. */
  void generateSymbolFile(File library, File outputDir) throws IOException;
}
