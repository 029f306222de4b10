// Stand-in, in stubs/, for the build-tools library's breakpad generator: runs the breakpad
// binary (dump_syms) on the library and keeps what it prints as the symbol file.
package com.google.firebase.crashlytics.buildtools.ndk.internal.breakpad;

import com.google.firebase.crashlytics.buildtools.api.SymbolFileService;
import java.io.File;
import java.io.IOException;

public class BreakpadSymbolFileService implements SymbolFileService {
  private final File breakpadBinary;

  public BreakpadSymbolFileService() {
    this(null);
  }

  public BreakpadSymbolFileService(File breakpadBinary) {
    this.breakpadBinary = breakpadBinary;
  }

  @Override
  public String getSymbolFileType() {
    return "sym";
  }

  @Override
  public void generateSymbolFile(File library, File outputDir) throws IOException {
    if (breakpadBinary == null) {
      throw new IOException("No breakpad binary was given");
    }
    File out = new File(outputDir, library.getName() + "." + getSymbolFileType());
    Process process =
        new ProcessBuilder(breakpadBinary.getAbsolutePath(), library.getAbsolutePath())
            .redirectOutput(out)
            .redirectError(ProcessBuilder.Redirect.INHERIT)
            .start();
    try {
      if (process.waitFor() != 0) {
        throw new IOException(breakpadBinary + " failed on " + library);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException(e);
    }
  }
}
