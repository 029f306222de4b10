// Stand-in, in stubs/, for the build-tools library's csym generator: reads the library's ELF
// symbol table (jelf) and writes its functions and objects as a text file.
package com.google.firebase.crashlytics.buildtools.ndk.internal.csym;

import com.google.firebase.crashlytics.buildtools.api.SymbolFileService;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import net.fornwall.jelf.ElfFile;
import net.fornwall.jelf.ElfSymbol;
import net.fornwall.jelf.ElfSymbolTableSection;

public class CsymSymbolFileService implements SymbolFileService {
  @Override
  public String getSymbolFileType() {
    return "cSYM";
  }

  @Override
  public void generateSymbolFile(File library, File outputDir) throws IOException {
    ElfFile elf = ElfFile.from(library);
    ElfSymbolTableSection table = elf.getSymbolTableSection();
    if (table == null) {
      table = elf.getDynamicSymbolTableSection();
    }
    if (table == null) {
      throw new IOException(library + " has no symbol table");
    }
    File out = new File(outputDir, library.getName() + "." + getSymbolFileType());
    try (PrintWriter w = new PrintWriter(out, "UTF-8")) {
      w.println("code_mapping\t" + library.getName() + "\tmachine=" + elf.e_machine);
      for (ElfSymbol symbol : table.symbols) {
        int type = symbol.getType();
        if (symbol.st_value != 0 && (type == ElfSymbol.STT_FUNC || type == ElfSymbol.STT_OBJECT)) {
          w.printf("%x\t%x\t%s%n", symbol.st_value, symbol.st_size, symbol.getName());
        }
      }
    }
  }
}
