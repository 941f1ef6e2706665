/*
 * Exposes a Robot Framework dynamic library whose keywords come from an AnnotationLibrary that
 * scans the robot keywords package, plus any extra patterns passed in. Construction adds those
 * patterns, sends Jemmy output to standard out, sets Jemmy timeouts and then records the instance
 * in a static field. Keyword queries and calls are forwarded to the annotation library; the only
 * exception is the library introduction text.
 */
package com.renlerex.smc.robot;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.netbeans.jemmy.JemmyProperties;
import org.robotframework.javalib.library.AnnotationLibrary;
import org.robotframework.javalib.library.KeywordDocumentationRepository;
import org.robotframework.javalib.library.RobotFrameworkDynamicAPI;
import org.robotframework.swing.keyword.timeout.TimeoutKeywords;
import org.robotframework.swing.util.StandardOutOutput;

@SuppressFBWarnings({"URF_UNREAD_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD",
					 "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD"})
public class SMCRobotLibrary implements KeywordDocumentationRepository, RobotFrameworkDynamicAPI {

	// Robot Framework reads this constant, and GLOBAL makes it create one instance of the library
	// for the whole test run.
	public static final String ROBOT_LIBRARY_SCOPE = "GLOBAL";

	// A global level instance of the library, set when the library is constructed.
	private static SMCRobotLibrary instance;

	// Field initialisers run before any constructor body, so this object already exists when
	// addKeywordPatterns uses it. The default pattern is present even when no extra patterns are
	// given.
	private final AnnotationLibrary annotationLibrary = new AnnotationLibrary("com/renlerex/smc/robot/"
																					  + "keywords/"
																					  + "*.class");

	public SMCRobotLibrary() {
		this(Collections.emptyList());
	}

	protected SMCRobotLibrary(String keywordPattern) {
		// Wraps the single pattern in a one-element list so this constructor shares the collection
		// constructor's setup.
		this(new ArrayList<>() {{
			add(keywordPattern);
		}});
	}

	protected SMCRobotLibrary(Collection<String> keywordPatterns) {
		addKeywordPatterns(keywordPatterns);
		configureJemmyOutput();
		configureTimeouts();

		// Assigned last, after output and timeouts are configured; each new construction replaces
		// the previous instance.
		instance = this;
	}

	private void addKeywordPatterns(Collection<String> keywordPatterns) {
		for (var keywordPattern : keywordPatterns) {
			annotationLibrary.addKeywordPattern(keywordPattern);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getKeywordDocumentation(String keywordName) {
		// Robot Framework asks for the special name __intro__ to get the library introduction.
		// That name is answered here instead of by the annotation library.
		if ("__intro__".equals(keywordName)) {
			return "SMC Library is a Robot framework library used to interact with" +
					"Renlerex application. SMC library provides list of keywords to automate tests using provided keywords." +
					"Few keywords are " +
					"\n\n| `Open Model ` | model name with path |\n";
		}
		return annotationLibrary.getKeywordDocumentation(keywordName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getKeywordArguments(String keywordName) {
		return annotationLibrary.getKeywordArguments(keywordName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> getKeywordNames() {
		return annotationLibrary.getKeywordNames();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object runKeyword(String keywordName, List args) {
		return annotationLibrary.runKeyword(keywordName, args);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object runKeyword(String keywordName, List args, Map namedArgs) {
		return annotationLibrary.runKeyword(keywordName, args, namedArgs);
	}

	private void configureTimeouts() {
		TimeoutKeywords timeoutKeywords = new TimeoutKeywords();
		// The TimeoutKeywords object only applies the value "10" to Jemmy's timeouts and is not
		// kept afterwards.
		timeoutKeywords.setJemmyTimeouts("10");
	}

	private void configureJemmyOutput() {
		JemmyProperties.setCurrentOutput(new StandardOutOutput());
	}

}
