/*
 * Command-line tool that turns UML models into an output folder named after the model with a .emi
 * suffix, holding generated C sources and headers, bundled Makefiles and a configuration file.
 * main first parses options through manageOptions, which reads the static options field, so that
 * field must be assigned first. Next it checks every input path and exits with status 1 on a bad
 * one, before creating any folder. Then it loads the models, builds the metamodel table and the
 * serializers, and writes every source file. The input UML files and the source directory are
 * moved into the output folder only at the end, after generation has succeeded.
 */
package emi.serializer;

import emi.serializer.actionlanguage.AtomSerializer;
import emi.serializer.identifiers.IdentifiersSerializer;
import emi.serializer.metamodel.MetamodelSerializer;
import emi.serializer.metamodel.MetamodelTable;
import emi.serializer.metamodel.OffsetsTableStrategy;
import emi.serializer.model.ModelLoader;
import emi.serializer.model.ModelSerializer;
import emi.serializer.model.ResourceManager;
import emi.serializer.prune.Prune;
import emi.serializer.types.Types;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.ParserProperties;

/**
 * Command-line entry point of the EMI model serializer.
 */
@SuppressWarnings("all")
public class Main {
	/**
	 * Assigned at the start of main and shared with manageOptions, which uses it both as the parse
	 * target and as the option sorter.
	 */
	private static EMISerializerOptions options;
	/**
	 * Width of the usage text in characters, applied just before each help print.
	 */
	private final static int HELP_WIDTH = 150;

	/**
	 * Returns true when the run should go on, and false after -h or -v has printed its text. On a
	 * parse error it prints the usage and rethrows, so main can print the message and exit with
	 * status 1.
	 */
	private final static boolean manageOptions(final String... args) throws CmdLineException, IOException {
		boolean _xblockexpression = false;
		{
			// The options object is its own comparator, so the help lists options in its order
			// list.
			final ParserProperties props = ParserProperties.defaults().withOptionSorter(Main.options);
			final CmdLineParser parser = new CmdLineParser(Main.options, props);
			boolean enableProgram = true;
			try {
				parser.parseArgument(args);
				if (Main.options.help) {
					Main.printHelp(parser);
				}
				if (Main.options.version) {
					Main.printVersion();
				}
				// Both flags may be given together. Each prints its text, and either one stops the
				// run.
				if ((Main.options.help || Main.options.version)) {
					enableProgram = false;
				}
			} catch (final Throwable _t) {
				if (_t instanceof CmdLineException) {
					final CmdLineException e = (CmdLineException) _t;
					enableProgram = false;
					// Usage is shown before the exception reaches main, which then prints the
					// parser's message.
					Main.printHelp(parser);
					throw e;
				} else {
					// Any other throwable is rethrown unchecked, without wrapping.
					throw Exceptions.sneakyThrow(_t);
				}
			}
			_xblockexpression = enableProgram;
		}
		return _xblockexpression;
	}

	private final static void printHelp(final CmdLineParser parser) {
		System.out.println("Usage:");
		parser.getProperties().withUsageWidth(Main.HELP_WIDTH);
		parser.printUsage(System.out);
	}

	private final static void printVersion() {
		System.out.println("Version 0.0.5 (under developement) !");
	}

	public static void main(final String[] args) {
		try {
			final EMISerializerOptions newOptions = new EMISerializerOptions();
			Main.options = newOptions;
			boolean exit = false;
			try {
				final boolean enableProgram = Main.manageOptions(args);
				// exit is true only when help or version was requested.
				exit = (!enableProgram);
			} catch (final Throwable _t) {
				if (_t instanceof CmdLineException) {
					final CmdLineException e = (CmdLineException) _t;
					System.err.println(e.getMessage());
					System.exit(1);
				} else if (_t instanceof IOException) {
					final IOException ioException = (IOException) _t;
					System.err.println(ioException.getMessage());
					System.exit(1);
				} else {
					throw Exceptions.sneakyThrow(_t);
				}
			} finally {
				// Help and version exit with status 0; bad arguments exit with status 1 above.
				if (exit) {
					System.exit(0);
				}
			}

			// Holds the paths to load and later move. These are the positional models when any are
			// given, otherwise every .uml file in the -s folder.
			final List<String> models = new ArrayList<String>();
			boolean _isEmpty = Main.options.models.isEmpty();
			boolean _not = (!_isEmpty);
			if (_not) {
				// Exits with status 1 at the first path that is not an existing file with a .uml
				// extension.
				Main.checkModelFiles(Main.options.models);
				// The -s folder is moved into the output at the end, so it is checked before anything
				// moves.
				if (Main.options.sourceDirectory != null && !new File(Main.options.sourceDirectory).isDirectory()) {
					System.err.println("error: " + Main.options.sourceDirectory + " is not a directory");
					System.exit(1);
				}
				models.addAll(Main.options.models);
			} else {
				// With no positional model, -s is required and must contain at least one .uml
				// file.
				if (Main.options.sourceDirectory != null) {
					Main.checkSourceDirectory(Main.options.sourceDirectory);
					models.addAll(Main.getFilesInDirectory(Main.options.sourceDirectory, ".uml"));
				} else {
					System.err.println("error: No model given at input.");
					System.exit(1);
				}
			}

			// Precedence is -n first, then the base name of the last positional model, then the -s
			// folder's name. For example, in/plant.v2.uml gives plant.
			String modelName = null;
			if (Main.options.modelName != null) {
				modelName = Main.options.modelName;
			} else {
				boolean _isEmpty_1 = Main.options.models.isEmpty();
				boolean _not_1 = (!_isEmpty_1);
				if (_not_1) {
					modelName = Main.computeModelName(IterableExtensions.<String>last(Main.options.models).replaceAll(".*/",
							""));
				} else {
					if (Main.options.sourceDirectory != null) {
						// The folder's own name, also with a trailing slash, e.g. "models/" gives "models".
						modelName = new File(Main.options.sourceDirectory).getName();
					} else {
						System.err.println("error: No model given at input.");
						System.exit(1);
					}
				}
			}

			File emiModelDir = null;

			// -d must be an existing folder, and the output goes inside it: -d out with name plant
			// gives out/plant.emi. Without -d, plant.emi is created in the working directory.
			if (Main.options.outputDirectory != null) {
				String inOutputDir = Main.options.outputDirectory;
				File inOutputDirFile = new File(inOutputDir);

				if (!(inOutputDirFile.exists() && inOutputDirFile.isDirectory())) {
					System.err.println("error: " + inOutputDir + " is not a directory");
					System.exit(1);
				}

				StringConcatenation _builder = new StringConcatenation();
				_builder.append(inOutputDir);
				_builder.append("/");
				_builder.append(modelName);
				_builder.append(".emi");
				File outputDirFile = new File(_builder.toString());
				emiModelDir = outputDirFile;
			} else {
				StringConcatenation _builder_1 = new StringConcatenation();
				_builder_1.append(modelName);
				_builder_1.append(".emi");
				File defaultDirFile = new File(_builder_1.toString());
				emiModelDir = defaultDirFile;
			}

			// Checked before the first mkdir, so a bad -u file leaves nothing behind on disk.
			if (Main.options.pruneFile != null) {
				Main.checkFile(Main.options.pruneFile);
			}

			// mkdir creates only the last path level. An existing output folder is reused, which
			// is why some later copies first check whether their target exists.
			emiModelDir.mkdir();

			StringConcatenation _builder_2 = new StringConcatenation();
			_builder_2.append(emiModelDir);
			_builder_2.append("/");
			_builder_2.append("atoms/");
			final File emiModelAtomsDir = new File(_builder_2.toString());
			emiModelAtomsDir.mkdir();
			// AtomSerializer writes the atoms of each target under atoms/gen/.
			final File emiModelAtomsGenDir = new File(emiModelAtomsDir, AtomSerializer.ATOMS_GEN);
			emiModelAtomsGenDir.mkdir();

			StringConcatenation _builder_3 = new StringConcatenation();
			_builder_3.append(emiModelDir);
			_builder_3.append("/src");
			final File emiModelSrcDir = new File(_builder_3.toString());
			emiModelSrcDir.mkdir();

			StringConcatenation _builder_4 = new StringConcatenation();
			_builder_4.append(emiModelDir);
			_builder_4.append("/uml");
			final File emiModelUmlDir = new File(_builder_4.toString());
			emiModelUmlDir.mkdir();

			StringConcatenation _builder_5 = new StringConcatenation();
			_builder_5.append(emiModelDir);
			_builder_5.append("/obp2-config");
			final File emiModelConfigDir = new File(_builder_5.toString());
			emiModelConfigDir.mkdir();

			StringConcatenation _builder_6 = new StringConcatenation();
			_builder_6.append(emiModelDir);
			_builder_6.append("/src-models");
			// Not created here. It becomes the destination of the source directory move in step 9.
			final File emiModelSrcModelsDir = new File(_builder_6.toString());

			String configSchedulingFP;
			File fileSchedulingFP;

			StringConcatenation _builder_7 = new StringConcatenation();
			_builder_7.append(emiModelDir);
			_builder_7.append("/fp_scheduling.config");
			// This path goes to ModelSerializer whether or not the file exists.
			configSchedulingFP = _builder_7.toString();
			fileSchedulingFP = new File(configSchedulingFP);

			// Copy the given priority file unless a scheduling config already exists
			if (Main.options.priorityFile != null && !fileSchedulingFP.exists()) {
				Files.copy(Paths.get(Main.options.priorityFile), Paths.get(configSchedulingFP), StandardCopyOption.REPLACE_EXISTING);
			}

			String outFileModelC;
			String outFileModelH;
			String outFileTypes;
			String outFileMetamodelH;
			String outFileMetamodelC;
			String outFileIdentifiers;
			String outFilePruneC;
			String outFilePruneH;

			// All generated files go into src/, and writeInFile overwrites any file already there.
			StringConcatenation _builder_8 = new StringConcatenation();
			_builder_8.append(emiModelSrcDir);
			_builder_8.append("/model.c");
			outFileModelC = _builder_8.toString();

			StringConcatenation _builder_9 = new StringConcatenation();
			_builder_9.append(emiModelSrcDir);
			_builder_9.append("/model.h");
			outFileModelH = _builder_9.toString();

			StringConcatenation _builder_10 = new StringConcatenation();
			_builder_10.append(emiModelSrcDir);
			_builder_10.append("/types_calibration.h");
			outFileTypes = _builder_10.toString();

			StringConcatenation _builder_11 = new StringConcatenation();
			_builder_11.append(emiModelSrcDir);
			_builder_11.append("/metamodel.h");
			outFileMetamodelH = _builder_11.toString();

			StringConcatenation _builder_12 = new StringConcatenation();
			_builder_12.append(emiModelSrcDir);
			_builder_12.append("/metamodel.c");
			outFileMetamodelC = _builder_12.toString();

			StringConcatenation _builder_13 = new StringConcatenation();
			_builder_13.append(emiModelSrcDir);
			_builder_13.append("/identifiers.h");
			outFileIdentifiers = _builder_13.toString();

			StringConcatenation _builder_14 = new StringConcatenation();
			_builder_14.append(emiModelSrcDir);
			_builder_14.append("/prune.c");
			outFilePruneC = _builder_14.toString();

			StringConcatenation _builder_15 = new StringConcatenation();
			_builder_15.append(emiModelSrcDir);
			_builder_15.append("/prune.h");
			outFilePruneH = _builder_15.toString();

			/*** 3) Model ***/
			final ModelLoader modelLoader = new ModelLoader();
			// Each input path is loaded into a Resource, keeping the order of models.
			final Functions.Function1<String, Resource> _function = (String it) -> {
				return modelLoader.load(it);
			};
			final List<Resource> modelResources = ListExtensions.<String, Resource>map(models, _function);
			final ResourceManager rm = new ResourceManager(modelResources);
			final MetamodelTable metamodelTable = new MetamodelTable(rm);
			// The table is generated before it is given to the offsets strategy and to the
			// serializers built on it.
			metamodelTable.generate();
			final OffsetsTableStrategy strategy = new OffsetsTableStrategy(metamodelTable);
			final ModelSerializer modelSerializer = new ModelSerializer(rm, metamodelTable, strategy, configSchedulingFP);

			/* 4) Program */
			final MetamodelSerializer metamodelSerializer = new MetamodelSerializer(metamodelTable, strategy);
			final Types typesSerializer = new Types(rm);
			final IdentifiersSerializer identifiersSerializer = new IdentifiersSerializer(rm);
			// pruneFile is null when -u was not given.
			final Prune pruneSerializer = new Prune(Main.options.pruneFile);

			/* 5) generate String for .c and .h */
			String sMetamodelC = metamodelSerializer.serialize();
			String sMetamodelH = metamodelSerializer.serializeHeaders();
			String sModelC = modelSerializer.serialize();
			String sModelH = modelSerializer.serializeHeaders();
			String sTypes = typesSerializer.serialize();
			String sIdentifiers = identifiersSerializer.serialize();
			String sPruneC = pruneSerializer.serialize();
			String sPruneH = pruneSerializer.serializeHeader();

			/* 6) write .c and .h in files */
			Main.writeInFile(outFileMetamodelH, sMetamodelH);
			Main.writeInFile(outFileMetamodelC, sMetamodelC);
			Main.writeInFile(outFileModelC, sModelC);
			Main.writeInFile(outFileModelH, sModelH);
			Main.writeInFile(outFileTypes, sTypes);
			Main.writeInFile(outFileIdentifiers, sIdentifiers);
			Main.writeInFile(outFilePruneC, sPruneC);
			Main.writeInFile(outFilePruneH, sPruneH);

			/* 7) Copy makefiles */

			InputStream makefileEmi = Main.class.getResourceAsStream("/makefiles/" + "Makefile");

			StringConcatenation _builder_16 = new StringConcatenation();
			String _canonicalPath = emiModelDir.getCanonicalPath();
			_builder_16.append(_canonicalPath);
			_builder_16.append("/Makefile");
			final File emiModelDirMakefile = new File(_builder_16.toString());

			Files.copy(makefileEmi, emiModelDirMakefile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			makefileEmi.close();

			InputStream makefileConfig = Main.class.getResourceAsStream("/makefiles/" + "Makefile.config");

			StringConcatenation _builder_17 = new StringConcatenation();
			String _canonicalPath_1 = emiModelDir.getCanonicalPath();
			_builder_17.append(_canonicalPath_1);
			_builder_17.append("/Makefile.config");
			final File emiModelDirMakefileConfig = new File(_builder_17.toString());

			boolean _exists = emiModelDirMakefileConfig.exists();
			boolean _not_2 = (!_exists);
			if (_not_2) {
				Files.copy(makefileConfig, emiModelDirMakefileConfig.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// The stream is closed whether or not it was copied.
			makefileConfig.close();

			InputStream makefileSrc = Main.class.getResourceAsStream("/makefiles/src/" + "Makefile");

			StringConcatenation _builder_18 = new StringConcatenation();
			String _canonicalPath_2 = emiModelSrcDir.getCanonicalPath();
			_builder_18.append(_canonicalPath_2);
			_builder_18.append("/Makefile");
			final File emiModelSrcDirMakefile = new File(_builder_18.toString());

			Files.copy(makefileSrc, emiModelSrcDirMakefile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			makefileSrc.close();

			InputStream makefileAtoms = Main.class.getResourceAsStream("/makefiles/atoms/" + "Makefile");

			StringConcatenation _builder_19 = new StringConcatenation();
			String _canonicalPath_3 = emiModelAtomsDir.getCanonicalPath();
			_builder_19.append(_canonicalPath_3);
			_builder_19.append("/Makefile");
			final File emiModelAtomsDirMakefile = new File(_builder_19.toString());

			Files.copy(makefileAtoms, emiModelAtomsDirMakefile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			makefileAtoms.close();

			/* 8) Move UML models. */

			for (final String model : models) {
				File umlModelFile = new File(model);

				StringConcatenation _builder_20 = new StringConcatenation();
				String _canonicalPath_4 = emiModelUmlDir.getCanonicalPath();
				_builder_20.append(_canonicalPath_4);
				_builder_20.append("/");

				String computedModelName = Main.computeModelName(model);
				_builder_20.append(computedModelName);
				_builder_20.append(".uml");
				File emiModelUmlDirModel = new File(_builder_20.toString());

				// Files.move takes the file out of its input location. A -s folder therefore no
				// longer holds its models when step 9 moves it.
				Files.move(umlModelFile.toPath(), emiModelUmlDirModel.toPath(), StandardCopyOption.REPLACE_EXISTING);

			}

			/* 9) Move source directory if exists */
			if (Main.options.sourceDirectory != null) {
				File sourceDirectoryFile = new File(Main.options.sourceDirectory);

				// Any earlier src-models is cleared first, because Files.move with
				// REPLACE_EXISTING cannot replace a non-empty directory.
				Main.deleteDirectory(emiModelSrcModelsDir);

				// This moves what is left of the source directory: the loop above has already moved
				// its model files to uml/.
				Files.move(sourceDirectoryFile.toPath(), emiModelSrcModelsDir.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}

			/* 10) Copy plug configuration file */

			InputStream plugConfig = Main.class.getResourceAsStream("/" + "config" + "/" + "config.emi");

			StringConcatenation _builder_21 = new StringConcatenation();
			String _canonicalPath_5 = emiModelConfigDir.getCanonicalPath();
			_builder_21.append(_canonicalPath_5);
			_builder_21.append("/config.emi");
			final File emiModelConfigDirPlug = new File(_builder_21.toString());

			boolean _exists_1 = emiModelConfigDirPlug.exists();
			boolean _not_3 = (!_exists_1);
			if (_not_3) {
				Files.copy(plugConfig, emiModelConfigDirPlug.toPath(), StandardCopyOption.REPLACE_EXISTING);
				String emiHome = System.getenv("EMI_HOME");
				if (emiHome != null) {
					Main.updateProperty(emiModelConfigDirPlug, "emiHome", emiHome);
				}
			}
			plugConfig.close();
		} catch (Throwable e) {
			throw Exceptions.sneakyThrow(e);
		}
	}

	/**
	 * Creates or truncates fileName and writes content with the platform default encoding. Any
	 * failure is rethrown unchecked by sneakyThrow.
	 */
	private static void writeInFile(String fileName, String content) {
		try {
			final FileOutputStream outputStream = new FileOutputStream(fileName);
			final PrintStream file = new PrintStream(outputStream);
			file.print(content);
			file.close();
		} catch (Throwable _e) {
			Exceptions.sneakyThrow(_e);
		}
	}

	/**
	 * Reads the whole file with the default charset and inserts value after the first match of
	 * key= only. Text already following that equals sign stays, so a line emiHome= becomes
	 * emiHome= followed by the value. key is used as a regular expression, and quoteReplacement
	 * keeps $ and backslash in value literal. The file is then rewritten completely.
	 */
	private static void updateProperty(final File file, final String key, final String value) {
		try {
			final byte[] fileBytes = Files.readAllBytes(Paths.get(file.getCanonicalPath()));
			StringConcatenation _builder = new StringConcatenation();
			_builder.append(key);
			_builder.append("=");
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append(key);
			_builder_1.append("=");
			_builder_1.append(value);
			final String newContent = new String(fileBytes).replaceFirst(_builder.toString(),
					Matcher.quoteReplacement(_builder_1.toString()));
			final FileWriter output = new FileWriter(file);
			output.write(newContent);
			output.close();
		} catch (Throwable _e) {
			Exceptions.sneakyThrow(_e);
		}
	}

	/**
	 * Base name is the text after the last slash, and extension is the text after its last dot. A
	 * name without a dot keeps its whole name as the extension, so plant fails. The match is
	 * case-sensitive, so plant.UML is rejected here, although getFilesInDirectory accepts it.
	 */
	private static void checkModelFiles(final List<String> modelFiles) {
		for (final String inFile : modelFiles) {
			{
				File umlModelFile = new File(inFile);
				if (!(umlModelFile.exists() && umlModelFile.isFile())) {
					System.err.println("error: " + inFile + " is not a file");
					System.exit(1);
				}

				String model = inFile.replaceAll(".*/", "");
				String modelExtension = model.replaceAll(".*\\.", "");

				boolean _equals = modelExtension.equals("uml");
				boolean _not = (!_equals);
				if (_not) {
					System.err
							.println("error: The input file \"" + inFile + "\" is not a UML model. Extension is ."
									+ modelExtension + " but expected .uml");
					System.exit(1);
				}
			}
		}
	}

	/**
	 * Exits with status 1 unless the path is an existing directory with at least one file ending
	 * in .uml, in any letter case.
	 */
	private static void checkSourceDirectory(final String sourceDirectory) {
		final File sourceDirectoryFile = new File(sourceDirectory);

		if (!(sourceDirectoryFile.exists() && sourceDirectoryFile.isDirectory())) {
			System.err.println("error: " + sourceDirectoryFile + " is not a directory");
			System.exit(1);
		}

		final List<String> umlModelFiles = Main.getFilesInDirectory(sourceDirectory, ".uml");

		boolean _isEmpty = umlModelFiles.isEmpty();
		if (_isEmpty) {
			System.err.println("error: The input source directory \"" + sourceDirectoryFile
					+ "\" does not contains any .uml files.");
			System.exit(1);
		}
	}

	private static void checkFile(final String path) {
		File file = new File(path);
		if (!(file.exists() && file.isFile())) {
			System.err.println("error: " + path + " is not a file");
			System.exit(1);
		}
	}

	/**
	 * Keeps names whose lowercased form ends with file_extension and prefixes each with directory
	 * and a slash, for example models/plant.uml. The order is whatever File.list returns, which is
	 * not guaranteed to be sorted.
	 */
	private static List<String> getFilesInDirectory(final String directory, final String file_extension) {
		List<String> result = null;

		File directoryFile = new File(directory);

		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(final File dir, final String name) {
				return name.toLowerCase().endsWith(file_extension);
			}
		};

		final Functions.Function1<String, String> _function = (String it) -> {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append(directory);
			_builder.append("/");
			_builder.append(it);
			return _builder.toString();
		};
		result = ListExtensions.<String, String>map((List<String>) Conversions.doWrapArray(directoryFile.list(filter)),
				_function);

		return result;
	}

	/**
	 * Strips everything through the last slash, then everything from the first dot. For example,
	 * a/b/plant.v2.uml gives plant. Only forward slashes are treated as separators.
	 */
	private static String computeModelName(final String modelFile) {
		String _replaceAll = modelFile.replaceAll(".*/", "");
		String _replaceAll_1 = _replaceAll.replaceAll("\\..*", "");
		return _replaceAll_1;
	}

	/**
	 * Depth-first, because File.delete removes only empty directories, so the contents must go
	 * before the folder itself. For a missing directory, listFiles gives null and the final delete
	 * just returns false.
	 */
	public static void deleteDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDirectory(f);
				} else {
					f.delete();
				}
			}
		}
		directory.delete();
	}
}
