/*
 * Holds the command-line options that args4j parses into the public fields, and collects the
 * positional arguments in models. The same object also serves as the option sorter for the usage
 * text, putting options in the sequence given by order.
 */
package emi.serializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.kohsuke.args4j.Argument;
import org.kohsuke.args4j.Option;
import org.kohsuke.args4j.spi.OptionHandler;

public class EMISerializerOptions implements Comparator<OptionHandler> {
	
	@Option(name="-h", aliases="--help", help=true, usage="Print help")
    public boolean help;
	
	@Option(name="-v", aliases="--version", help=true, usage="Print version")
    public boolean version;
	
	@Option(name = "-d", aliases = "--output-directory", metaVar = "OUTPUT_DIR", usage = "Output directory used for serialization")
	public String outputDirectory;
	
	@Option(name = "-n", aliases = "--name", metaVar = "NAME", usage = "Name of the model")
	public String modelName;
	
	@Option(name = "-s", aliases = "--source-directory", metaVar = "SOURCE_DIR", usage = "Name of the source directory containing all UML files of the model")
	public String sourceDirectory;

    @Option(name = "-p", aliases = "--priority", metaVar = "PRIORITY_FILE", usage = "Configuration files for fixed priority scheduling policy.")
	public String priorityFile;

	@Option(name = "-u", aliases = "--prune", metaVar = "PRUNE_FILE", usage = "File containing the filter condition to prune uninteresting execution paths.")
	public String pruneFile;
	
	/**
	 * Positional arguments are the UML model paths. The list starts empty, so callers can use
	 * isEmpty to tell that no model was given.
	 */
	@Argument()
	public List<String> models = new ArrayList<String>(); 
	
	/**
	 * Help lists options in this sequence. An option missing from this list gets index -1 and
	 * sorts before every listed one.
	 */
	private final List<String> order = Arrays.asList(new String[] { "-h", "-v", "-d", "-n", "-s", "-p", "-u" });

	@Override
	public int compare(OptionHandler o1, OptionHandler o2) {
		// Takes the first space-separated token of each handler's name-and-meta text, such as -d
		// from the -d entry, and compares its position in order.
		return Integer.compare(order.indexOf(o1.getNameAndMeta(null).split(" ")[0]),
				order.indexOf(o2.getNameAndMeta(null).split(" ")[0]));
	}
}
