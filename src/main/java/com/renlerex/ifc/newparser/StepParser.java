/*
 * Reads a STEP file in two phases. The HEADER section is read at once with one StepParserInstance.
 * The DATA section is read on a daemon thread, either as one range or split at instance starts
 * into ranges that are parsed in parallel. Each parser reports its events to the shared factory
 * under its own index and reports its progress to updateProgress, which merges them into one
 * ParsingStatus for the monitors. The returned future always completes normally: a failure shows
 * up as an ERROR result carrying the exceptions, after factory.parseError has been called.
 */
package com.renlerex.ifc.newparser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousFileChannel;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses a STEP file: the HEADER section with one parser, then the DATA section with one or
 * more {@link StepParserInstance}s, each reading its own byte range of the file and sending its
 * events with its own index to the factory. A DATA section that fails with several parsers is
 * parsed once more from its start with a single parser.
 */
public class StepParser
{
	private static final Logger logger = LoggerFactory.getLogger(StepParser.class);

	public enum ParseResultStatus
	{
		SUCCESS,
		ERROR
	}

	public record ParseResult(ParseResultStatus status, List<Throwable> exceptions,
			StepParserInstance.StepStringCharacterValidation stepStringCharacterValidation)
	{
	}

	/**
	 * Bytes parsed by one parser of its share.
	 */
	public record ThreadProgress(int threadIndex, long bytesRead, long totalBytes)
	{
	}

	public record ParsingStatus(List<ThreadProgress> allThreadProgress)
	{
	}

	private final ConcurrentStepFactory factory;
	private final CommonStepStrings commonStrings;
	private final int bufferSize;
	private final Path path;
	private final InputStream stream;
	private final long streamLength;
	private final int parserCount;
	private final List<Consumer<ParsingStatus>> progressMonitors = new ArrayList<>();
	private Charset charset;
	/**
	 * Empty until a DATA parse begins, so progress from the header parser (index 0) is dropped.
	 * Each DATA parse replaces it with one slot per parser.
	 */
	private ThreadProgress[] progress = new ThreadProgress[0];

	/**
	 * Parses a stream with one parser.
	 *
	 * @param streamLength the length of the stream in bytes, used for progress only
	 */
	public StepParser(InputStream stream, ConcurrentStepFactory factory, CommonStepStrings commonStrings,
			int bufferSize, long streamLength)
	{
		// A stream cannot be split by position, so this path always uses one parser.
		this(null, stream, streamLength, factory, commonStrings, bufferSize, 1);
	}

	/**
	 * Parses a file with up to parserCount parsers.
	 */
	public StepParser(Path path, ConcurrentStepFactory factory, CommonStepStrings commonStrings, int bufferSize,
			int parserCount)
	{
		this(path, null, 0L, factory, commonStrings, bufferSize, Math.max(1, parserCount));
	}

	private StepParser(Path path, InputStream stream, long streamLength, ConcurrentStepFactory factory,
			CommonStepStrings commonStrings, int bufferSize, int parserCount)
	{
		this.path = path;
		this.stream = stream;
		this.streamLength = streamLength;
		this.factory = factory;
		this.commonStrings = commonStrings;
		this.bufferSize = bufferSize;
		this.parserCount = parserCount;
	}

	/**
	 * The charset of strings that do not tell their encoding, null for UTF-8.
	 */
	public void setCustomStringCharsets(Charset charset)
	{
		this.charset = charset;
	}

	public void registerProgressMonitor(Consumer<ParsingStatus> monitor)
	{
		progressMonitors.add(monitor);
	}

	/**
	 * Parses the HEADER section at once, then the DATA section in the background.
	 *
	 * @throws StepParseException if the HEADER section is not valid
	 * @throws IOException if the file cannot be read
	 */
	public CompletableFuture<ParseResult> parse() throws StepParseException, IOException
	{
		if (path == null)
		{
			// The same instance goes on to parse the DATA section, continuing from where the
			// header ended in the stream.
			StepParserInstance parser = newInstance(stream, 0L, streamLength, 0);
			if (parser.parseHeader() == ConcurrentStepFactory.NextStep.HALT)
			{
				return CompletableFuture.completedFuture(success(parser.getStepStringCharacterValidation()));
			}
			return inBackground(() -> {
				factory.beginParsingBody(1);
				progress = new ThreadProgress[1];
				// Passing true, true tells the parser that its range is both the first and the
				// last, that is, the whole section.
				parser.parseInstances(true, true);
				factory.done(parser.getStepStringCharacterValidation());
				return success(parser.getStepStringCharacterValidation());
			}, null);
		}
		// From here on this method owns the channel. It closes the channel on HALT or on a failure
		// before the background thread starts; otherwise that thread closes it when it finishes.
		AsynchronousFileChannel channel = AsynchronousFileChannel.open(path, StandardOpenOption.READ);
		try
		{
			long size = channel.size();
			StepParserInstance header = newInstance(new AsyncBufferedInputStream(channel, bufferSize), 0L, size, 0);
			if (header.parseHeader() == ConcurrentStepFactory.NextStep.HALT)
			{
				channel.close();
				return CompletableFuture.completedFuture(success(header.getStepStringCharacterValidation()));
			}
			// The header parser stops at the start of the DATA section, so its position is where
			// the ranges begin.
			long dataStart = header.getBytePosition();
			return inBackground(() -> {
				long[] starts = splitDataSection(channel, dataStart, size, parserCount);
				ParseResult result = parseDataSection(channel, starts, size);
				// Only a split parse is retried; a failure with a single range is final. The
				// factory gets beginParsingBody again and so learns that the section starts over.
				if (result.status() == ParseResultStatus.ERROR && starts.length > 1)
				{
					logger.warn("Parsing with {} parsers failed, parsing the DATA section again with one parser",
							starts.length, result.exceptions().get(0));
					result = parseDataSection(channel, new long[]{dataStart}, size);
				}
				return result;
			}, channel);
		}
		catch (StepParseException | IOException | RuntimeException e)
		{
			// Closes the channel before passing the failure on, since no background thread will
			// own it.
			channel.close();
			throw e;
		}
	}

	private static ParseResult success(StepParserInstance.StepStringCharacterValidation validation)
	{
		return new ParseResult(ParseResultStatus.SUCCESS, List.of(), validation);
	}

	private interface Body
	{
		ParseResult parse() throws Exception;
	}

	/**
	 * Runs the body on a daemon thread; a failure ends the parse with an ERROR result.
	 */
	private CompletableFuture<ParseResult> inBackground(Body body, AsynchronousFileChannel channel)
	{
		CompletableFuture<ParseResult> result = new CompletableFuture<>();
		Thread thread = new Thread(() -> {
			try
			{
				// Any Throwable, including errors and interruption, becomes an ERROR result, so
				// callers never see the future complete exceptionally.
				result.complete(body.parse());
			}
			catch (Throwable e)
			{
				factory.parseError();
				result.complete(new ParseResult(ParseResultStatus.ERROR, List.of(e), null));
			}
			finally
			{
				closeQuietly(channel);
			}
		}, "STEP parser");
		// A daemon thread does not keep the JVM alive once nothing else is running.
		thread.setDaemon(true);
		thread.start();
		return result;
	}

	private static void closeQuietly(AsynchronousFileChannel channel)
	{
		try
		{
			if (channel != null)
			{
				channel.close();
			}
		}
		catch (IOException e)
		{
			logger.warn("Could not close the STEP file", e);
		}
	}

	private ParseResult parseDataSection(AsynchronousFileChannel channel, long[] starts, long size)
			throws InterruptedException
	{
		int count = starts.length;
		factory.beginParsingBody(count);
		progress = new ThreadProgress[count];
		StepParserInstance[] parsers = new StepParserInstance[count];
		List<Future<?>> futures = new ArrayList<>();
		// One thread per range, so every parser runs at once; the finally block shuts the pool
		// down whatever happens.
		ExecutorService executor = Executors.newFixedThreadPool(count);
		try
		{
			for (int i = 0; i < count; i++)
			{
				long start = starts[i];
				// Ranges are contiguous: each ends where the next begins, and the last ends at the
				// file size. For example, starts 100 and 372 in a 1100-byte file give the ranges
				// 100 to 372 and 372 to 1100.
				long end = i + 1 < count ? starts[i + 1] : size;
				boolean first = i == 0;
				boolean last = i == count - 1;
				parsers[i] = newInstance(new AsyncBufferedInputStream(channel, bufferSize, start, end - start), start,
						end - start, i);
				StepParserInstance parser = parsers[i];
				futures.add(executor.submit(() -> {
					parser.parseInstances(first, last);
					return null;
				}));
			}
			List<Throwable> exceptions = new ArrayList<>();
			// Waits for every parser even after a failure, so all errors are collected and no
			// parser is still running when the result is built. parseError is called once for each
			// failed parser.
			for (Future<?> future : futures)
			{
				try
				{
					future.get();
				}
				catch (ExecutionException e)
				{
					factory.parseError();
					exceptions.add(e.getCause());
				}
			}
			if (!exceptions.isEmpty())
			{
				return new ParseResult(ParseResultStatus.ERROR, exceptions, null);
			}
			// The combined validation is the largest enum constant that any parser reported. The
			// array is never empty, because the start list always holds the DATA start.
			StepParserInstance.StepStringCharacterValidation validation = Arrays.stream(parsers)
					.map(StepParserInstance::getStepStringCharacterValidation)
					.max(Enum::compareTo)
					.orElseThrow();
			factory.done(validation);
			return new ParseResult(ParseResultStatus.SUCCESS, List.of(), validation);
		}
		finally
		{
			executor.shutdown();
		}
	}

	private StepParserInstance newInstance(InputStream input, long startByte, long totalBytes, int index)
	{
		StepParserInstance parser = new StepParserInstance(factory, input, commonStrings, charset, startByte,
				totalBytes);
		parser.setThreadIndex(index);
		parser.addListener(this::updateProgress);
		return parser;
	}

	private synchronized void updateProgress(ThreadProgress threadProgress)
	{
		// Drops reports whose index has no slot, such as header progress before a DATA parse.
		if (threadProgress.threadIndex() >= progress.length)
		{
			return;
		}
		progress[threadProgress.threadIndex()] = threadProgress;
		// A parser that has not reported yet counts as zero of one byte, so monitors always get
		// one entry per slot.
		ParsingStatus status = new ParsingStatus(Arrays.stream(progress)
				.map(p -> p == null ? new ThreadProgress(0, 0L, 1L) : p)
				.toList());
		progressMonitors.forEach(monitor -> monitor.accept(status));
	}

	/**
	 * Splits the bytes from dataStart to size into about equal parts. Each further part starts at
	 * an instance: a '#' that follows a ';' and white space only.
	 */
	private static long[] splitDataSection(AsynchronousFileChannel channel, long dataStart, long size, int parts)
			throws IOException, InterruptedException
	{
		List<long[]> starts = new ArrayList<>();
		starts.add(new long[]{dataStart});
		// For example, a DATA section from byte 100 to 1100 split into 4 gives a share of 250. The
		// searches then start at 350, 600 and 850, and each moves forward to the next instance
		// start.
		long share = (size - dataStart) / parts;
		long previous = dataStart;
		for (int i = 1; i < parts; i++)
		{
			long from = Math.max(previous, dataStart + i * share);
			long start = findInstanceStart(channel, from, size);
			if (start < 0)
			{
				// No instance start lies past this point, so the file gets fewer ranges than were
				// asked for.
				break;
			}
			if (start > previous)
			{
				starts.add(new long[]{start});
				previous = start;
			}
		}
		return starts.stream().mapToLong(s -> s[0]).toArray();
	}

	private static long findInstanceStart(AsynchronousFileChannel channel, long from, long size)
			throws IOException, InterruptedException
	{
		ByteBuffer buffer = ByteBuffer.allocate(65_536);
		// Starts false, so a '#' at from itself is never taken. The flag carries over between
		// buffer reads, so a ';' at the end of one read still counts for a '#' at the start of the
		// next.
		boolean afterSemicolon = false;
		long position = from;
		while (position < size)
		{
			buffer.clear();
			int read;
			try
			{
				read = channel.read(buffer, position).get();
			}
			catch (ExecutionException e)
			{
				throw new IOException(e.getCause());
			}
			if (read <= 0)
			{
				break;
			}
			for (int i = 0; i < read; i++)
			{
				byte b = buffer.get(i);
				if (b == ';')
				{
					afterSemicolon = true;
				}
				else if (afterSemicolon && b == '#')
				{
					return position + i;
				}
				else if (b != ' ' && b != '\t' && b != '\r' && b != '\n')
				{
					// Any other byte resets the flag, and so does a '#' that no ';' precedes. Only
					// a '#' separated from a ';' by whitespace alone counts as an instance start.
					afterSemicolon = false;
				}
			}
			position += read;
		}
		// The end of the file came before any instance start.
		return -1;
	}
}
