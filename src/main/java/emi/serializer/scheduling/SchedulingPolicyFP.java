/*
 * Keeps a properties file holding one fixed priority per active object, and uses it to emit C
 * priority macros. The constructor loads the file, creating it empty if it does not exist, then
 * immediately rewrites it through updateConfigurationFile. That rewrite adds a default entry for
 * each new active object and drops entries whose object is gone, while keeping the values already
 * there. getFPValue reads a priority back from the loaded properties. serializeHeaderTypdef turns
 * every active object into a #define guarded by SCHEDULING_POLICY_FP.
 */
package emi.serializer.scheduling;

import emi.serializer.model.ClassifierInstance;
import emi.serializer.model.ResourceManager;
import emi.serializer.utils.UmlNavigation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class SchedulingPolicyFP {
	private final List<ClassifierInstance> activeObjects;
	private final File configFile;
	private final Properties props;
	/**
	 * Fallback priority: it is written for new objects and returned when a stored value is missing
	 * or is not a number.
	 */
	private static final int DEFAUT_FP_PRIORITY = 1; 

	public SchedulingPolicyFP(ResourceManager rm, String file) {
		try {
			this.activeObjects = UmlNavigation.getActiveObjectsList(rm);
			this.configFile = new File(file);
			// Creates an empty file when none exists, so the FileInputStream below can open it; an
			// existing file is left as it is.
			configFile.createNewFile();
			this.props = new Properties();
			FileInputStream is = new FileInputStream(configFile);
			props.load(is);
			is.close();
			// Runs only after props has been loaded, so values the user has already edited survive
			// the rewrite.
			updateConfigurationFile();
		} catch(Throwable _e) {
			throw Exceptions.sneakyThrow(_e);
		}
	}
	
	/**
	 * Property key for an object: for a qualified name Q the key is Priority_Q.
	 */
	private String getKeyName(final ClassifierInstance activeObject) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Priority_");
		String _instQualifiedName = activeObject.getInstQualifiedName();
		_builder.append(_instQualifiedName);
		return _builder.toString();
	}
	
	public void updateConfigurationFile() {
		try {
			// Give new active objects the default priority and drop keys of removed ones
			Functions.Function1<ClassifierInstance, Boolean> _function = it -> {
				return Boolean.valueOf((!this.props.containsKey(this.getKeyName(it))));
			};
			Consumer<ClassifierInstance> _function_1 = it -> {
				this.props.setProperty(this.getKeyName(it), Integer.valueOf(DEFAUT_FP_PRIORITY).toString());
			};
			IterableExtensions.<ClassifierInstance>filter(this.activeObjects, _function).forEach(_function_1);
			Functions.Function1<ClassifierInstance, String> _function_2 = it -> {
				return this.getKeyName(it);
			};
			// Keys that belong to the current active objects; any other key in props is stale.
			final List<String> keysName = IterableExtensions.toList(ListExtensions.<ClassifierInstance, String>map(this.activeObjects, _function_2));
			Functions.Function1<Object, Boolean> _function_3 = it -> {
				return Boolean.valueOf((!keysName.contains(it)));
			};
			// The stale keys are copied into a list first, so props is not modified while its key
			// set is still being iterated.
			List<Object> _list = IterableExtensions.toList(IterableExtensions.<Object>filter(this.props.keySet(), _function_3));
			Consumer<Object> _function_4 = it -> {
				this.props.remove(it);
			};
			_list.forEach(_function_4);
			// Rewrites the whole file; Properties.store puts each comment line behind '#' and adds
			// a timestamp line before the entries.
			FileOutputStream os = new FileOutputStream(this.configFile);
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("@file ");
			String _name = this.configFile.getName();
			_builder.append(_name);
			_builder.newLineIfNotEmpty();
			_builder.append(" ");
			_builder.newLine();
			_builder.append("This file is used to configure fixed priority of active objects used with fised priority scheduling policy.");
			_builder.newLine();
			_builder.newLine();
			_builder.append("Configure manually fixed priority of each active object.");
			_builder.newLine();
			_builder.append("This file is not overwritten during serialization but updated accoding to active objects creation and deletion.");
			_builder.newLine();
			_builder.newLine();
			_builder.append("@author Alex Sample (alex.sample@mail.example)");
			_builder.newLine();
			String comments = _builder.toString();
			this.props.store(os, comments);
			os.close();
		} catch(Throwable _e) {
			throw Exceptions.sneakyThrow(_e);
		}
	}
	
	/**
	 * Macro name used in the generated C header; it differs from the properties key only in its
	 * prefix, FP_PRIORITY_ instead of Priority_.
	 */
	public static String getFPMacroName(final ClassifierInstance activeObject) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("FP_PRIORITY_");
		String _instQualifiedName = activeObject.getInstQualifiedName();
		_builder.append(_instQualifiedName);
		return _builder.toString();
	}
	
	/**
	 * Returns the stored priority as an int. A missing or empty value prints an error and returns
	 * 1; a value such as "high" prints the NumberFormatException and also returns 1; "3" returns
	 * 3.
	 */
	public int getFPValue(final ClassifierInstance activeObject) {
		String value = this.props.getProperty(this.getKeyName(activeObject));
		int result = DEFAUT_FP_PRIORITY;
		if (value != null && !"".contentEquals(value)) {
			try {
				result = Integer.parseInt(value);
			} catch (final Throwable _t) {
				if (_t instanceof NumberFormatException) {
					final NumberFormatException e = (NumberFormatException)_t;
					e.printStackTrace();
					result = DEFAUT_FP_PRIORITY;
				} else {
					throw Exceptions.sneakyThrow(_t);
				}
			}
		} else {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("ERROR: No fixed priority given for the ");
			String _instQualifiedName = activeObject.getInstQualifiedName();
			_builder.append(_instQualifiedName);
			_builder.append(" active object.");
			System.err.println(_builder);
		}
		return result;	
	}

	/**
	 * For an object with qualified name Q and priority 3 the block holds "#define FP_PRIORITY_Q
	 * 3". With no active objects, only the #ifdef and #endif lines remain.
	 */
	public String serializeHeaderTypdef() {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("#ifdef SCHEDULING_POLICY_FP");
		_builder.newLine();
		Functions.Function1<ClassifierInstance, String> _function = it -> {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append("#define ");
			String _fPMacroName = SchedulingPolicyFP.getFPMacroName(it);
			_builder_1.append(_fPMacroName);
			_builder_1.append("    ");
			int _fPValue = this.getFPValue(it);
			_builder_1.append(Integer.valueOf(_fPValue));
			return _builder_1.toString();
		};
		String _join = IterableExtensions.join(ListExtensions.<ClassifierInstance, String>map(this.activeObjects, _function), "\n");
		_builder.append(_join);
		_builder.newLineIfNotEmpty();
		_builder.append("#endif /* SCHEDULING_POLICY_FP */");
		_builder.newLine();
		return _builder.toString();
	}
}
