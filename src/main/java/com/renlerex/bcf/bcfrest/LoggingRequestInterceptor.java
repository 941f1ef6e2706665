package com.renlerex.bcf.bcfrest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Logger for the HTTP requests. Uses an SLF4J logger so that the information gets logged for the
 * Spring RestOperations etc. Information is outputted in UTF-8 format.
 *
 */
public class LoggingRequestInterceptor implements ClientHttpRequestInterceptor {

	final static Logger logger = LoggerFactory.getLogger(LoggingRequestInterceptor.class);

	/**
	 * The logger interceptor.
	 * 
	 * @param request
	 *        The initial request
	 * @param body
	 *        The request body contents
	 * @param execution
	 *        Executes the request
	 * @return The response
	 */
	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {
		// The request runs first so that the log entry can show the response status, headers and
		// body next to the request.
		ClientHttpResponse response = execution.execute(request, body);
		logRequest(request, body, response);
		return response;
	}

	private void logRequest(HttpRequest request, byte[] body, ClientHttpResponse response) throws IOException {

		// The entry is built only when debug is enabled. With debug off, this method leaves the
		// response untouched.
		if (logger.isDebugEnabled()) {

			StringBuilder logEntry = new StringBuilder();

			logEntry.append("-------- NEW REQUEST ------------------------\n");

			// Request method and URI
			logEntry.append(request.getMethod() + " " + request.getURI() + "\n");

			// Request headers
			logEntry.append("Request headers: " + request.getHeaders() + "\n");

			// Request body
			logEntry.append("Request body: " + new String(body, "UTF-8") + "\n");

			// Response code
			logEntry.append("Response status: " + response.getStatusCode() + " " + response.getStatusText() + "\n");

			// Response headers
			logEntry.append("Response headers: " + response.getHeaders() + "\n");

			// Response body
			List<String> requestTypes = response.getHeaders().get("Content-Type");

			// Only a Content-Type value exactly equal to "image/png" or "image/jpg" skips the body
			// dump and logs a byte count. A value with parameters, such as a charset suffix, is
			// read as text.
			if ((requestTypes != null)
					&& ((requestTypes.contains("image/png"))
							|| requestTypes.contains("image/jpg"))) {
				List<String> contentLengths = response.getHeaders().get("Content-Length");

				if (contentLengths != null) {
					// Only the first Content-Length value is reported.
					logEntry.append("Received " + contentLengths.get(0) + " bytes of image data.\n");
				} else {
					logEntry.append("Received image data.\n");
				}

			} else {

				logEntry.append("Response body: ");
				// The body is decoded as UTF-8 whatever charset the response declares. Line breaks
				// are rewritten as '\n'.
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody(), "UTF-8"));

				String line = reader.readLine();

				while (line != null) {
					logEntry.append(line);
					logEntry.append('\n');
					line = reader.readLine();
				}
			}

			// The whole request and response go out as a single debug message so the entry stays
			// together.
			logger.debug("{}", logEntry.toString());
		}
	}

}
