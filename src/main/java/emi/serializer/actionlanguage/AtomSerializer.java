/*
 * Writes translated action-language atoms as C source files into an output directory for one
 * target. `init` must run first: it stores the target and builds `outPath` as
 * `<emiModel>/atoms/gen/<target>`, creating that directory when it is absent. `serialize` then
 * uses both fields, the path to name the file and the target as an argument to `AtomC`, which
 * produces the text that is written.
 */
package emi.serializer.actionlanguage;

import emi.serializer.actionlanguage.C.AtomC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Exceptions;

@SuppressWarnings("all")
public class AtomSerializer {
  private String outPath;
  
  private String target;
  
  public static final String ATOMS_DIR = "atoms/";
  
  public static final String ATOMS_GEN = "gen/";
  
  public static final String ATOM_PREFIX = "atom_";
  
  public void init(final String emiModel, final String modelName, final String target) throws IOException {
    this.target = target;
    StringConcatenation _builder = new StringConcatenation();
    _builder.append(emiModel);
    _builder.append("/");
    _builder.append(AtomSerializer.ATOMS_DIR);
    _builder.append(AtomSerializer.ATOMS_GEN);
    _builder.append(target);
    this.outPath = _builder.toString();
    File _file = new File(this.outPath);
    boolean _exists = _file.exists();
    // An existing directory is reused without any further check, so calling `init` again with the
    // same model and target succeeds.
    if (_exists) {
      File _file_1 = new File(this.outPath);
      boolean _isDirectory = _file_1.isDirectory();
      if (_isDirectory) {
        return;
      }
    }
    // mkdir creates only the last directory: <emiModel>/atoms/gen, which Main creates, must exist;
    // any path that exists but is not a directory also fails here.
    boolean _mkdir = new File(this.outPath).mkdir();
    boolean _not = (!_mkdir);
    if (_not) {
      // `mkdir` returned false, so the directory cannot hold atoms and the model is rejected with
      // both paths in the message.
      throw new IOException(((emiModel + " is not a valid EMI model (") + this.outPath + " cannot be created)"));
    }
  }
  
  /**
   * For model `m`, target `t` and id `7`, the file is `m/atoms/gen/t/atom_7.c`.
   */
  public void serialize(final String stringCode, final String id) {
    try {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append(this.outPath);
      _builder.append("/");
      _builder.append(AtomSerializer.ATOM_PREFIX);
      _builder.append(id);
      _builder.append(".c");
      final String outFileC = _builder.toString();
      final AtomC intCFile = new AtomC();
      final String sOutput = intCFile.serialize(stringCode, id, this.target);
      // `FileOutputStream` truncates an existing file, so an atom serialized twice keeps only its
      // last output.
      final FileOutputStream fileOutputStream = new FileOutputStream(outFileC);
      final PrintStream outC = new PrintStream(fileOutputStream);
      outC.print(sOutput);
      outC.close();
    } catch (Throwable _e) {
      // `sneakyThrow` rethrows checked I/O errors unchanged without declaring them on the method.
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
