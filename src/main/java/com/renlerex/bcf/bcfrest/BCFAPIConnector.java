package com.renlerex.bcf.bcfrest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Comment.CommentGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.DocumentReference.DocumentReferenceGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.File.FileGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.File.FilePUT;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.TopicGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Coloring;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ColoringGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Component;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.SelectionGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewpointGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Visibility;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.VisibilityGET;
import com.renlerex.bcf.bcfapi.v2_1.Project.ExtensionsGET;
import com.renlerex.bcf.bcfapi.v2_1.Project.ProjectGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Public.Version;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Public.VersionsGET;
import com.renlerex.bcf.bcfrest.conversionClasses.Comment;
import com.renlerex.bcf.bcfrest.conversionClasses.DocumentReference;
import com.renlerex.bcf.bcfrest.conversionClasses.Extensions;
import com.renlerex.bcf.bcfrest.conversionClasses.File;
import com.renlerex.bcf.bcfrest.conversionClasses.Project;
import com.renlerex.bcf.bcfrest.conversionClasses.Topic;
import com.renlerex.bcf.bcfrest.conversionClasses.Viewpoint;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.http.converter.xml.Jaxb2RootElementHttpMessageConverter;
import org.springframework.web.client.RestClientResponseException;
import org.springframework.web.client.RestTemplate;

/**
 * Connects to a remote BCF API endpoint.
 *
 * <p>Sends and receives JSON data.</p>
 */
public class BCFAPIConnector {

    private static final Logger log = LoggerFactory.getLogger(BCFAPIConnector.class);

    // Restricted access
    @VisibleForTesting
    RestTemplate restTemplate = new RestTemplate(new BufferingClientHttpRequestFactory(new HttpComponentsClientHttpRequestFactory()));
    /**
     * The uriBuilder and the authenticator stay null until connect. Calls that build URIs or auth
     * headers before that fail.
     */
    @VisibleForTesting BCFAPIUriBuilder uriBuilder;
    @VisibleForTesting BCFAPIAuthenticator authenticator;

    /**
     * This is set by connect and reused by fetchVersion for later calls.
     */
    private Version version;

    public BCFAPIConnector() {
        List<ClientHttpRequestInterceptor> interceptors = new ArrayList<>();
        // The buffering request factory lets this interceptor read a response body that the
        // converters then read again.
        interceptors.add(new LoggingRequestInterceptor());
        restTemplate.setInterceptors(interceptors);
        configureMessageConverters(restTemplate.getMessageConverters());
    }

    /**
     * Configures the message converters by removing the Jaxb2RootElementHttpMessageConverter and configuring
     * the MappingJackson2HttpMessageConverter.
     *
     * @param converters the message converters to be configured
     */
    private void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
        Iterator<HttpMessageConverter<?>> iterator = converters.iterator();

        while (iterator.hasNext()) {
            HttpMessageConverter<?> converter = iterator.next();
            if (converter instanceof Jaxb2RootElementHttpMessageConverter) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
                converters.remove(converter);
            }
            if (converter instanceof MappingJackson2HttpMessageConverter) {
                try {
                    // Jackson2 converter needs to be configured for naming strategy and supported media types
                    ArrayList<MediaType> supportedTypes = new ArrayList<>(converter.getSupportedMediaTypes());
                    // MediaType "application/json" is added to the supported media types of the JSON converter.
                    supportedTypes.add(MediaType.APPLICATION_JSON);
                    ((MappingJackson2HttpMessageConverter)converter).setSupportedMediaTypes(supportedTypes);
                    ObjectMapper objectMapper = ((MappingJackson2HttpMessageConverter)converter).getObjectMapper();
                    // Java property names map to snake_case JSON, e.g. topicType becomes
                    // "topic_type".
                    objectMapper.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE);
                    // Null and empty values, such as empty strings or collections, are left out of
                    // request bodies.
                    objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
                    // Dates are written as ISO text instead of epoch numbers.
                    objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
                } catch (Exception ex) {
                    // A failure here leaves this converter partly configured, but construction
                    // still continues.
                    log.error("Unable to configure converter: {}", converter, ex);
                }
            }
        }
    }

    /**
     * Configures the connector to use the given proxy server. Optionally, use authentication towards the proxy server.
     *
     * @param type the type of proxy
     * @param host proxy hostname
     * @param port proxy port
     * @param username username to authenticate towards the proxy server or empty if no authentication shall be used
     * @param password password to authenticate towards the proxy server or empty if no authentication shall be used
     */
    void configureProxy(Proxy.Type type, String host, int port, String username, String password) {
        final SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        final InetSocketAddress socketAddress = new InetSocketAddress(host, port);
        final Proxy proxy = new Proxy(type, socketAddress);
        // Authentication is installed only when both username and password are non-empty. Null
        // values are not accepted.
        if (!username.isEmpty() && !password.isEmpty()) {
            // This replaces the JVM-wide default Authenticator, which affects every connection in
            // the process. Credentials are handed out only for proxy challenges from this exact
            // host and port. Any other challenge gets null.
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    if (getRequestorType() == RequestorType.PROXY &&
                            getRequestingHost().equalsIgnoreCase(host) && port == getRequestingPort()) {
                        return new PasswordAuthentication(username, password.toCharArray());
                    }
                    return null;
                }
            });
        }
        requestFactory.setProxy(proxy);
        // This replaces the buffering HttpComponents factory set at construction with a plain
        // factory based on JDK connections. The interceptors stay on the template.
        restTemplate.setRequestFactory(requestFactory);
    }

    private HttpHeaders getAuthHeaders() {
        // The first authenticated call triggers authentication, so a plain get or post can also
        // perform a token request.
        if (!authenticator.isAuthenticated()) {
            authenticator.authenticate();
        }
        return authenticator.getAuthHeaders();
    }

    /**
     * Only builds a HTTP entity with authentication headers for GET requests.
     *
     * @return an entity with authorization headers and no body
     */
    private HttpEntity<?> buildAuthEntity() {
        return new HttpEntity<>(getAuthHeaders());
    }

    /**
     * Builds a request with a body for POST and PUT requests.
     *
     * @param body the body of the http request
     * @return an entity including the contents of the body
     */
    private HttpEntity<?> buildEntity(Object body) {
        return new HttpEntity<>(body, getAuthHeaders());
    }

    /**
     * This method returns the BCF API version information from the remote BCF server.
     *
     * @return the supported API version
     */
    Version fetchVersion() {
        // A version cached by an earlier connect is returned without querying, even if uriBuilder
        // now points elsewhere. This method does not store the version itself; connect does.
        if (version == null) {
            URI versionUri = uriBuilder.getVersionsURI();
            // The versions request is sent without auth headers, because the authenticator does
            // not exist yet during connect.
            ResponseEntity<VersionsGET> response = restTemplate.getForEntity(versionUri, VersionsGET.class);
            if (response.getStatusCode() == HttpStatus.OK) {
                VersionsGET versions = response.getBody();
                for (Version v : versions.getVersions()) {
                    // Only BCF API version "2.1" is accepted. Any other set of versions, including
                    // an empty one, throws.
                    if ("2.1".equals(v.getVersionId())) {
                        return v;
                    }
                }
                String foundVersions = versions.getVersions().stream().map(Version::getVersionId)
                        .collect(Collectors.joining(", "));
                throw new IllegalStateException(
                        "Found only unsupported BCF API versions at " + versionUri.toString() + ", " + foundVersions);
            }
            throw new IllegalStateException("Could not retrieve BCF API version: " + versionUri);
        }
        return version;
    }

    /**
     * Connects to the BCF API endpoint at the given base URL.
     *
     * @param baseUrl an absolute URL to the BCF API endpoint
     * @param credentials the credentials for this service
     */
    void connect(String baseUrl, OAuth2ClientCredentials credentials) {
        // Order matters here. The builder must exist before fetchVersion uses it, and its version
        // must be set before the authenticator receives it.
        uriBuilder = BCFAPIUriBuilder.create(baseUrl);
        version = fetchVersion();
        uriBuilder.setVersion(version.getVersionId());
        authenticator = new BCFAPIAuthenticator(baseUrl, restTemplate, uriBuilder, credentials);
    }

    /**
     * Performs authentication towards the remote BCF service.
     *
     * @return the authentication response
     */
    String authenticate() {
        return authenticator.authenticate();
    }

    /**
     * Performs logout from the remote BCF service
     */
    void logout() {
        authenticator.clearStoredCredential();
    }

    private boolean isListType(ParameterizedTypeReference<?> typeRef) {
        // Only a type whose raw type is exactly List is paged. Arrays such as FileGET[] and other
        // collection types go through a single exchange.
        if (typeRef.getType() instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType)typeRef.getType();
            return pType.getRawType().equals(List.class);
        } else {
            return false;
        }
    }

    /**
     * The exception is built as a RestClientResponseException so that requestWithRetry's catch
     * treats it like an HTTP error: it retries on 429, and otherwise logs and returns empty.
     */
    private RestClientResponseException unexpectedStatusException(ResponseEntity<?> response) {
        return new RestClientResponseException(
                "Unexpected status code: " + response.getStatusCodeValue(),
                response.getStatusCodeValue(),
                response.getStatusCode() instanceof HttpStatus httpStatus ? httpStatus.getReasonPhrase() : "",
                response.getHeaders(),
                null,
                null);
    }

    <T> Optional<List<T>> getAllPages(
            URI uri,
            HttpMethod method,
            HttpStatus status,
            HttpEntity<?> req,
            ParameterizedTypeReference<List<T>> typeRef) {
        List<T> result = new ArrayList<>();

        HttpHeaders headers = new HttpHeaders();
        // The first URI is seeded as a fake "odata.nextLink" header so the first page is read
        // through the same decode-and-parse path as every later page.
        headers.set("odata.nextLink", uri.toString());
        URI pageUri = uri;
        boolean firstPage = true;

        do {
            try {
                String nextPageHref = getNextLink(headers);
                // Each next link is URL-decoded before it is parsed, so a percent-encoded link
                // such as "...%3Fpage%3D2" becomes "...?page=2".
                String pageUrl = URLDecoder.decode(nextPageHref, StandardCharsets.UTF_8.toString());
                pageUri = new URI(pageUrl);
            } catch (URISyntaxException | UnsupportedEncodingException e) {
                log.warn("{} {} | Server sent an invalid URL in \"odata.nextLink\"-header: ", uri, method, e);
                if (!firstPage) {
                    break;
                }
            }
            ResponseEntity<List<T>> response = restTemplate.exchange(pageUri, method, req, typeRef);
            firstPage = false;

            // Pages are appended in arrival order. A wrong status on any page throws, and the
            // pages already collected are discarded.
            if (response.getStatusCode() == status) {
                result.addAll(response.getBody());
                headers = response.getHeaders();
            } else {
                throw unexpectedStatusException(response);
            }
        } while (getNextLink(headers) != null);
        return Optional.of(result);
    }

    @Nullable
    private String getNextLink(HttpHeaders headers) {
        // The current header wins. The ".v2" header is read only when the current header is
        // absent.
        String nextPageHref = headers.getFirst("odata.nextLink");
        if (nextPageHref == null) {
            // Fallback to "old" header containing OData version 2
            nextPageHref = headers.getFirst("odata.nextLink.v2");
        }
        return nextPageHref;
    }

    <T> Optional<T> exchange(
            URI uri,
            HttpMethod method,
            HttpStatus status,
            HttpEntity<?> body,
            ParameterizedTypeReference<T> typeRef) {
        ResponseEntity<T> response = restTemplate.exchange(uri, method, body, typeRef);
        if (response.getStatusCode() == status) {
            return Optional.of(response.getBody());
        } else {
            throw unexpectedStatusException(response);
        }
    }

    /**
     * Sends a HTTP request based on the given arguments.
     *
     * <p>
     *     If the response is OK and has content, returns an optional having a present value; if the response is not
     *     OK, logs error messages and returns an optional having an absent value.
     * </p>
     *
     * @param uri the uri of the request
     * @param method the method of the request
     * @param status the expected status code of the request
     * @param body the body of the request
     * @param typeRef a type reference specifying the class of the response body
     * @param <T> the type of the response body
     * @return the response body wrapped in an optional
     */
    <T> Optional<T> request(
            URI uri,
            HttpMethod method,
            HttpStatus status,
            HttpEntity<?> body,
            ParameterizedTypeReference<T> typeRef) {
        return requestWithRetry(uri, method, status, body, typeRef, 0);
    }

    /**
     * Tries to execute the above request; retries in case of 429 TOO MANY REQUESTS -status code.
     *
     * @param lastDelay delay (in milliseconds) to wait before sending the request
     */
    <T> Optional<T> requestWithRetry(
            URI uri,
            HttpMethod method,
            HttpStatus status,
            HttpEntity<?> body,
            ParameterizedTypeReference<T> typeRef,
            long lastDelay) {
        if (lastDelay > 0) {
            try {
                Thread.sleep(lastDelay);
            } catch (InterruptedException e) {
                log.warn("{} {} | Thread interrupted: ", uri, method, e);
                // On interruption the request is not sent, and the caller sees the same empty
                // result as for any failure.
                return Optional.empty();
            }
        }
        try {
            if (isListType(typeRef)) {
                return (Optional<T>) getAllPages(uri, method, status, body, (ParameterizedTypeReference) typeRef);
            } else {
                return exchange(uri, method, status, body, typeRef);
            }
        } catch(RestClientResponseException exception) {
            if (exception.getRawStatusCode() == HttpStatus.TOO_MANY_REQUESTS.value()) {
                long delay = getRetryDelay(exception.getResponseHeaders(), lastDelay);
                // Each retry recurses one level deeper. Without Retry-After, the delays double
                // from about 1000 ms, each with up to 999 ms of jitter, for example 1400, 3500,
                // 7600, 15300, 31000, then over 60000, which aborts. So there are at most about
                // six retries.
                if (delay <= 60000) {
                    return requestWithRetry(uri, method, status, body, typeRef, delay);
                }
                log.warn("{} {} | Too long delay: {}, aborting request", uri, method, delay);
                return Optional.empty();
            } else {
                log.warn("{} {} ", uri, method, exception);
                return Optional.empty();
            }
        }

    }

    /**
     * Computes the retry delay from the HTTP "Retry-After" header; slowed down exponentially, in case
     * of no "Retry-After" header.
     *
     * @param headers The HTTP headers
     * @param previousDelay Previous retry delay (in milliseconds) in case of temporary HTTP error or no "Retry-After"
     * @return the time (in milliseconds) to wait for before retrying
     */
    long getRetryDelay(HttpHeaders headers, long previousDelay) {
        long delay;
        if (headers.containsKey("Retry-After")) {
            delay = parseRetryAfter(headers);
        } else {
            /* If no header is given but there's a previous delay, slow down:
               we got 429 TOO MANY REQUESTS for the previous try. Default is 1000ms. */
            delay = previousDelay > 0 ? previousDelay * 2 : 1000;
        }
        // Jitter: random 1 second - total maximum wait time after throttling is now: delay + 1000ms
        double jitterMillis = Math.random() * 1000;
        // The jitter is 0 to 999 ms, so a 1000 ms delay becomes 1000 to 1999 ms.
        return delay + (long)jitterMillis;
    }

    /**
     * Parses Retry-After-information from HTTP headers.
     * @return the number of milliseconds that the client should wait before retrying
     */
    long parseRetryAfter(HttpHeaders headers) {
        String retryAfterStr = headers.getFirst("Retry-After");
        long retryAfter = 0;
        try {
            // This handles the HTTP-date form of Retry-After, e.g. "Wed, 21 Oct 2015 07:28:00
            // GMT", converted to milliseconds from now.
            DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
            Date retryDate = dateFormat.parse(retryAfterStr);
            retryAfter = retryDate.getTime() - new Date().getTime();
        } catch (ParseException e) {
            // Not a date -> try to parse an integer
            try {
                // The header value is in seconds
                retryAfter = Long.parseLong(retryAfterStr) * 1000;
            } catch (NumberFormatException e2) {
                // Can't parse: just wait before retrying
            }
        }
        // A date in the past, a zero, a negative value or an unparseable value all fall back to a
        // 1000 ms wait.
        if (retryAfter <= 0) {
            return 1000;
        }

        return retryAfter;
    }

    <T> Optional<T> get(URI uri, Class<T> clazz) {
        return request(
                uri, HttpMethod.GET, HttpStatus.OK, buildAuthEntity(), ParameterizedTypeReference.forType(clazz));
    }

    <T> List<T> getList(URI uri, ParameterizedTypeReference<List<T>> typeRef) {
        // Any failure, such as a wrong status, a non-429 error or a throttle wait over 60 s,
        // becomes an empty list. That is indistinguishable from a resource with no items.
        return request(
                uri, HttpMethod.GET, HttpStatus.OK, buildAuthEntity(), typeRef).orElse(Collections.emptyList());
    }

    <T> Optional<T> post(URI uri, Object body, Class<T> responseClass) {
        // A POST must answer 201 CREATED. A 200 is treated as unexpected, so it is logged and the
        // result is empty.
        return request(
                uri,
                HttpMethod.POST,
                HttpStatus.CREATED,
                buildEntity(body),
                ParameterizedTypeReference.forType(responseClass));
    }

    <T> Optional<T> put(URI uri, Object body, Class<T> responseClass) {
        // A PUT must answer 200 OK.
        return request(
                uri, HttpMethod.PUT, HttpStatus.OK, buildEntity(body), ParameterizedTypeReference.forType(responseClass));
    }

    /**
     * Filters non-null entities, maps and collects them into a list.
     * @return list of mapped, non-null entities.
     */
    <T,S> List<S> mapNonNull(T[] bcfEntity, Function<T, S> entityFactory) {
        // Null elements are skipped, so the result can be shorter than the input. A null array is
        // not accepted; toFilePUTs guards against it.
        return Stream.of(bcfEntity)
                .filter(Objects::nonNull)
                .map(entityFactory)
                .collect(Collectors.toList());
    }

    // BCF API calls

    List<Project> getProjects() {
        return getList(uriBuilder.getProjectsURI(), new ParameterizedTypeReference<List<ProjectGET>>() {}).stream()
                .map(Project::new).collect(Collectors.toList());
    }

    Optional<Project> getProject(String projectId) {
        return get(uriBuilder.getProjectURI(projectId), ProjectGET.class).map(Project::new);
    }

    List<Topic> getTopics(String projectId) {
        return getList(uriBuilder.getTopicsURI(projectId), new ParameterizedTypeReference<List<TopicGET>>() {}).stream()
                .map(Topic::new).collect(Collectors.toList());
    }

    Optional<Topic> getTopic(String projectId, String topicId) {
        return get(uriBuilder.getTopicURI(projectId, topicId), TopicGET.class).map(Topic::new);
    }

    Optional<Topic> postTopic(String projectId, Topic topic) {
        return post(uriBuilder.postTopicURI(projectId), topic.getTopicPOST(), TopicGET.class).map(Topic::new);
    }

    Optional<Topic> putTopic(String projectId, String topicId, Topic topic) {
        return put(uriBuilder.putTopicURI(projectId, topicId), topic.getTopicPUT(), TopicGET.class).map(Topic::new);
    }

    List<Comment> getComments(String projectId, String topicId) {
        return getList(
                uriBuilder.getCommentsURI(projectId, topicId),
                new ParameterizedTypeReference<List<CommentGET>>() {}).stream()
                .map(Comment::new).collect(Collectors.toList());
    }

    Optional<Comment> getComment(String projectId, String topicId, String commentId) {
        return get(uriBuilder.getCommentURI(projectId, topicId, commentId), CommentGET.class).map(Comment::new);
    }

    Optional<Comment> putComment(String projectId, String topicId, Comment comment) {
        return put(uriBuilder.putCommentURI(projectId, topicId, comment.getGuid()), comment.getCommentPUT(),
                CommentGET.class).map(Comment::new);
    }

    Optional<Comment> postComment(String projectId, String topicId, Comment comment) {
        return post(uriBuilder.postCommentURI(projectId, topicId), comment.getCommentPOST(), CommentGET.class)
                .map(Comment::new);
    }

    List<Coloring> getComponentColoring(String projectId, String topicId, String viewpointId) {
        // The list is empty both when the request fails and when the server reports no coloring.
        return get(uriBuilder.getComponentColoringURI(projectId, topicId, viewpointId), ColoringGET.class)
                .map(ColoringGET::getColoring).orElse(Collections.emptyList());
    }

    Optional<Visibility> getComponentVisibility(String projectId, String topicId, String viewpointId) {
        return get(uriBuilder.getComponentVisibilityURI(projectId, topicId, viewpointId), VisibilityGET.class)
                .map(VisibilityGET::getVisibility);
    }

    List<Component> getComponentSelection(String projectId, String topicId, String viewpointId) {
        return get(uriBuilder.getComponentSelectionURI(projectId, topicId, viewpointId), SelectionGET.class)
                .map(SelectionGET::getSelection).orElse(Collections.emptyList());
    }

    List<File> getFiles(String projectId, String topicId) {
        return getList(uriBuilder.getFilesURI(projectId, topicId), new ParameterizedTypeReference<List<FileGET>>() {})
                .stream().map(File::new).collect(Collectors.toList());
    }

    List<File> putFiles(String projectId, String topicId, File[] files) {
        // FileGET[] is an array type, so the response is fetched in a single request without
        // paging. Null entries in it are dropped.
        return put(uriBuilder.putFilesURI(projectId, topicId), toFilePUTs(files), FileGET[].class).map(this::toFiles)
                .orElse(Collections.emptyList());
    }

    private List<File> toFiles(FileGET[] bcfEntity) {
               return mapNonNull(bcfEntity, File::new);
    }

    private FilePUT[] toFilePUTs(File[] files) {
        // A null input sends an empty array, never a null body.
        if (files == null) return new FilePUT[0];

        return mapNonNull(files, File::getFilePUT).stream().toArray(FilePUT[]::new);
    }

    List<DocumentReference> getDocumentReferences(String projectId, String topicId) {
        return getList(uriBuilder.getDocumentReferencesURI(projectId, topicId),
                new ParameterizedTypeReference<List<DocumentReferenceGET>>() {}).stream()
                .map(DocumentReference::new).collect(Collectors.toList());
    }

    Optional<DocumentReference> postDocumentReference(
            final String projectId,
            final String topicId,
            final DocumentReference docRef) {
        return post(uriBuilder.postDocumentReferencesURI(projectId, topicId), docRef, DocumentReferenceGET.class)
                .map(DocumentReference::new);
    }

    Optional<DocumentReference> putDocumentReference(
            final String projectId,
            final String topicId,
            final DocumentReference docRef) {
        return put(uriBuilder.putDocumentReferencesURI(projectId, topicId, docRef.getGuid()), docRef.getDocumentReferencePUT(), DocumentReferenceGET.class)
                .map(DocumentReference::new);
    }

    List<Viewpoint> getViewpoints(String projectId, String topicId) {
        return getList(uriBuilder.getViewpointsURI(projectId, topicId),
                new ParameterizedTypeReference<List<ViewpointGET>>() {}).stream()
                .map(Viewpoint::new).collect(Collectors.toList());
    }

    Optional<Viewpoint> postViewpoint(String projectId, String topicId, Viewpoint viewpoint) {
        return post(uriBuilder.postViewpointURI(projectId, topicId),
                viewpoint == null ? null : viewpoint.getViewpointPOST(),
                ViewpointGET.class).map(Viewpoint::new);
    }

    Optional<Viewpoint> getViewpoint(String projectId, String topicId, String viewpointId) {
        return get(uriBuilder.getViewpointURI(projectId, topicId, viewpointId), ViewpointGET.class).map(Viewpoint::new);
    }

    Optional<byte[]> getSnapshot(String projectId, String topicId, String viewpointId) {
        // byte[] is not a List, so the image is fetched in a single request.
        return get(uriBuilder.getSnapshotURI(projectId, topicId, viewpointId), byte[].class);
    }

    Optional<byte[]> getBitmap(String projectId, String topicId, String viewpointId, String bitmapId) {
        return get(uriBuilder.getBitmapURI(projectId, topicId, viewpointId, bitmapId), byte[].class);
    }
    
    Optional<Extensions> getProjectExtensions(String projectId) {
        return get(uriBuilder.getProjectExtensionsURI(projectId), ExtensionsGET.class).map(Extensions::new);
    }
}
