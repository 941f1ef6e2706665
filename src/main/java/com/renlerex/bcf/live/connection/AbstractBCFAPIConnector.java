/*
 * Talks to a BCF REST server through one RestTemplate whose factory buffers responses, sending
 * GET, POST and PUT requests to URIs from the shared BCFAPIUriBuilder, each with a bearer token.
 * The public helpers pass their request to executeWithFallback or executeWithFallbackLogged. These
 * send List-typed responses to executeCollectionRequest, which follows OData next-link headers
 * page by page, and send every other type to exchangeForBody, which checks the status code. The
 * auth token is the only mutable state: createAuthHeaders fetches one from SMC when it is null and
 * reuses it after that. The constructor calls neither setupInterceptors nor setProxyIfAvailable,
 * so a subclass that wants logging, the JSON converter settings or a proxy has to call them
 * itself.
 */
package com.renlerex.bcf.live.connection;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.renlerex.bcf.live.datasync.FilterProcessor;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.smc.api.settings.proxy.HttpProxy;
import com.renlerex.smc.api.settings.proxy.ProxySettings;
import com.renlerex.smc.api.settings.proxy.Socks4Proxy;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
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
import org.springframework.web.util.DefaultUriBuilderFactory;

public abstract class AbstractBCFAPIConnector extends ExecutorBCFAPIConnector implements BCFAPIConnector
{
    /**
     * The logger is keyed on the interface, so messages from every connector subclass appear under
     * the BCFAPIConnector category.
     */
    private final static Logger logger = LoggerFactory.getLogger( BCFAPIConnector.class );

    private final BCFServer server;
    private final RestTemplate restTemplate;
    private final BCFAPIVersion version;

    /**
     * This field is not final: it may start as null and is filled lazily by createAuthHeaders or
     * replaced through setAuthToken.
     */
    private String authToken;

    private final BCFAPIUriBuilder uriBuilder;

    private final FilterProcessor filterProcessor;

    /**
     * Read once when the class loads, from -Dbcf-live-disable-proxy=true; setting the system
     * property later has no effect.
     */
    private static final boolean PROXY_DISABLED = Boolean.getBoolean( "bcf-live-disable-proxy" );

    public AbstractBCFAPIConnector( BCFServer server, String authToken, BCFAPIUriBuilder uriBuilder, BCFAPIVersion version )
    {
        this.server = server;
        this.authToken = authToken;
        this.uriBuilder = uriBuilder;
        this.version = version;
        filterProcessor = new FilterProcessor( version );

        // Buffering lets a response body be read more than once, for example by a logging
        // interceptor and afterwards by the message converter.
        restTemplate = new RestTemplate( new BufferingClientHttpRequestFactory( new HttpComponentsClientHttpRequestFactory() ) );

        // This must run after restTemplate is assigned, because setupUriTemplateHandler reaches
        // the template through getRestTemplate().
        setupUriTemplateHandler();
    }

    @Override
    public FilterProcessor getFilterProcessor()
    {
        return filterProcessor;
    }

    @SuppressFBWarnings(value = "ITC_INHERITANCE_TYPE_CHECKING", justification = "instanceof checks exact type")
    protected void setupInterceptors()
    {
        // setInterceptors replaces the whole list, so any interceptor set earlier is dropped and
        // logging becomes the only one.
        List<ClientHttpRequestInterceptor> interceptors = new ArrayList<>();
        interceptors.add( new LoggingRequestInterceptor() );
        getRestTemplate().setInterceptors( interceptors );

        // An explicit Iterator is used so the XML converter can be removed during the loop without
        // a ConcurrentModificationException.
        Iterator<HttpMessageConverter<?>> converters = getRestTemplate().getMessageConverters().iterator();
        while ( converters.hasNext() )
        {
            HttpMessageConverter<?> converter = converters.next();
            // Use Json converter instead and remove XML converter.
            if ( converter instanceof Jaxb2RootElementHttpMessageConverter )
            {
                converters.remove();
            }
            else if( converter instanceof MappingJackson2HttpMessageConverter )
            {
                try
                {
                    // The supported types are copied into a new list before the addition, so the
                    // converter's own list is never changed in place.
                    List<MediaType> supportedMediaTypes = new ArrayList<>( converter.getSupportedMediaTypes() );
                    supportedMediaTypes.add( MediaType.APPLICATION_JSON );
                    ((MappingJackson2HttpMessageConverter)converter).setSupportedMediaTypes( supportedMediaTypes );

                    ObjectMapper objectMapper = ((MappingJackson2HttpMessageConverter)converter).getObjectMapper();
                    // With snake case, a Java property such as topicGuid is read and written as
                    // the JSON key topic_guid.
                    objectMapper.setPropertyNamingStrategy( PropertyNamingStrategy.SNAKE_CASE );
                    // NON_EMPTY leaves null values, empty strings and empty collections out of
                    // request bodies.
                    objectMapper.setSerializationInclusion( JsonInclude.Include.NON_EMPTY );
                    // Dates are written as ISO-style strings rather than as numeric epoch
                    // timestamps.
                    objectMapper.configure( SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false );
                }
                catch ( Exception e )
                {
                    // A failure is only logged: the converter stays in whatever state it reached,
                    // and the loop goes on to the remaining converters.
                    logger.error( "Unable to configure converter: {}", converter, e );
                }
            }
        }
    }

    private void setupUriTemplateHandler()
    {
        DefaultUriBuilderFactory uriFactory = new DefaultUriBuilderFactory();
        uriFactory.setEncodingMode( DefaultUriBuilderFactory.EncodingMode.NONE );

        getRestTemplate().setUriTemplateHandler( uriFactory );
    }

    /**
     * Set an http proxy or socks4 proxy from SMC settings if Http proxy or Socks4 proxy is active.
     * Happens only when the property bcf-live-disable-proxy is not set to true.
     */
    protected void setProxyIfAvailable( RestTemplate restTemplate )
    {
        if ( PROXY_DISABLED )
        {
            logger.info( "Proxy for BCF Live Connector is disabled in VM Options." );
            return;
        }
        ProxySettings proxySettings = SMC.getSettings().getProxySettings();
        HttpProxy httpProxy = proxySettings.getHttpProxy();
        Socks4Proxy socks4Proxy = proxySettings.getSocks4Proxy();

        boolean isHttpProxyActive = httpProxy.isActive();
        boolean isSOCKS4ProxyActive = socks4Proxy.isActive();
        // If neither proxy is active, the template keeps its current request factory unchanged.
        if ( !( isHttpProxyActive || isSOCKS4ProxyActive ) )
        {
            return;
        }

        // Installing this factory replaces the buffering HttpComponents factory on the template
        // that is passed in, which may differ from this connector's own field.
        SimpleClientHttpRequestFactory simpleClientHttpRequestFactory = new SimpleClientHttpRequestFactory();

        // If both proxies are active, the HTTP proxy wins: its address and port are used with
        // Proxy.Type.HTTP, and the SOCKS4 settings are ignored.
        String address = isHttpProxyActive ? httpProxy.getAddress() : socks4Proxy.getAddress();
        int port = isHttpProxyActive ? httpProxy.getPort() : socks4Proxy.getPort();
        InetSocketAddress inetSocket = new InetSocketAddress( address, port );
        Proxy.Type proxyType = isHttpProxyActive ? Proxy.Type.HTTP : Proxy.Type.SOCKS;
        java.net.Proxy proxy = new Proxy( proxyType, inetSocket );

        // Credentials are taken only from the HTTP proxy settings; a SOCKS4 proxy is used without
        // authentication.
        String username = httpProxy.getUsername();
        String password = httpProxy.getPassword();
        if ( isHttpProxyActive && username != null && !username.isEmpty() && password != null && !password.isEmpty() )
        {
            // Authenticator.setDefault is JVM-wide, so this authenticator answers challenges for
            // every HttpURLConnection in the process, not just this connector.
            Authenticator.setDefault( new ProxyAuthenticator( address, port, username, password ) );
        }

        simpleClientHttpRequestFactory.setProxy( proxy );
        restTemplate.setRequestFactory( simpleClientHttpRequestFactory );
    }

    /**
     * Builds a request with no body and only the Authorization header; the GET helpers use it.
     */
    protected HttpEntity<?> getHttpEntity()
    {
        HttpHeaders headers = createAuthHeaders();
        return new HttpEntity<>( headers );
    }

    private HttpEntity<?> createJsonEntity( Object body )
    {
        HttpHeaders headers = createAuthHeaders();
        headers.add( "Content-Type", "application/json" );
        return new HttpEntity<Object>(body, headers);
    }

    /**
     * The first request fetches a token from SMC for this server, and later requests reuse it
     * until setAuthToken replaces it.
     */
    private HttpHeaders createAuthHeaders()
    {
        if ( getAuthToken() == null )
        {
            setAuthToken( SMC.getBCF().authenticate( getServer() ) );
        }

        HttpHeaders headers = new HttpHeaders();
        headers.set( "Authorization", "Bearer " + getAuthToken() );
        return headers;
    }

    /**
     * Only a parameterized type whose raw type is exactly List counts. List<Topic> matches, but
     * ArrayList<Topic>, Topic.class or byte[].class do not, so the forType(clazz) calls in doGet,
     * doPost and doPut never page.
     */
    private boolean isCollectionType( ParameterizedTypeReference<?> parameterizedTypeReference )
    {
        Type type = parameterizedTypeReference.getType();

        if ( type instanceof ParameterizedType )
        {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type rawType = parameterizedType.getRawType();

            return rawType.equals( List.class );
        }
        else
        {
            return false;
        }
    }

    /**
     * RestTemplate's default error handler already throws on 4xx and 5xx, so this covers other
     * mismatches, such as 200 arriving where 201 was expected. The exception carries the status
     * and headers, but no body and no charset.
     */
    private RestClientResponseException unexpectedStatusException( ResponseEntity<?> responseEntity )
    {
        int statusCode = responseEntity.getStatusCode().value();
        return new RestClientResponseException(
            "Unexpected status code: " + statusCode,
            statusCode,
            responseEntity.getStatusCode().toString(),
            responseEntity.getHeaders(),
            null,
            null );
    }

    /**
     * Collects every page of a list resource into one list, sending the same method and
     * requestEntity for each page.
     */
    protected <T> Optional<List<T>> executeCollectionRequest(
        URI uri,
        HttpMethod method,
        HttpStatus expected,
        HttpEntity<?> requestEntity,
        ParameterizedTypeReference<List<T>> responseType )
    {
        List<T> result = new ArrayList<>();
        // headers stays null until the first response, so the first pass requests the given uri
        // unchanged.
        HttpHeaders headers = null;
        // Later pages come from header strings; with encoding mode NONE they are sent as they are.
        String nextUriStr = uri.toString();
        do
        {
            if ( headers != null )
            {
                String nextUriEncoded = extractNextLink( headers );
                if ( nextUriEncoded != null )
                {
                    nextUriStr = URLDecoder.decode( nextUriEncoded, StandardCharsets.UTF_8 );
                }
            }
            ResponseEntity<List<T>> responseEntity = getRestTemplate().exchange( nextUriStr, method, requestEntity, responseType );
            // A 204 ends paging right away and returns the items gathered so far, even if it
            // arrives on a later page.
            if ( responseEntity.getStatusCode() == HttpStatus.NO_CONTENT )
            {
                return Optional.of( result );
            }
            else if ( responseEntity.getStatusCode() == expected )
            {
                // A null body adds no items, but the headers are still read, so paging can go on.
                List<T> json = responseEntity.getBody();
                if ( json != null )
                {
                    result.addAll( json );
                }
                headers = responseEntity.getHeaders();
            }
            else
            {
                throw unexpectedStatusException( responseEntity );
            }
        } while ( extractNextLink( headers ) != null );
        return Optional.of( result );
    }

    @Nullable
    private String extractNextLink( HttpHeaders headers )
    {
        // odata.nextLink takes precedence; odata.nextLink.v2 is checked only when the first header
        // is absent, and null means there is no next page.
        String nextUriEncoded = headers.getFirst( "odata.nextLink" );
        if ( nextUriEncoded == null )
        {
            nextUriEncoded = headers.getFirst( "odata.nextLink.v2" );
        }
        return nextUriEncoded;
    }

    /**
     * getHttpEntity runs inside the try, so a failed token fetch is also logged and turned into
     * Optional.empty().
     */
    protected <T> Optional<T> doGet( URI uri, Class<T> clazz )
    {
        try
        {
            return executeWithFallbackLogged(
                uri,
                null,
                HttpMethod.GET,
                HttpStatus.OK,
                getHttpEntity(),
                ParameterizedTypeReference.forType( clazz ) );
        }
        catch ( Exception e )
        {
            logger.warn( "Failed to retrieve {}.", clazz.getName(), e );
            return Optional.empty();
        }
    }

    /**
     * Only 201 CREATED counts as success; any other non-error status becomes Optional.empty()
     * after logging.
     */
    protected <T> Optional<T> doPost( URI uri, Object resource, Class<T> clazz )
    {
        try
        {
            return executeWithFallbackLogged(
                uri,
                null,
                HttpMethod.POST,
                HttpStatus.CREATED,
                createJsonEntity( resource ),
                ParameterizedTypeReference.forType( clazz ) );
        }
        catch ( Exception e )
        {
            logger.warn( "Failed to POST {}.", clazz.getName(), e );
            return Optional.empty();
        }
    }

    /**
     * Unlike doPost, nothing is caught here: a RestClientResponseException or any other failure
     * reaches the caller.
     */
    protected <T> Optional<T> doPostThrowException( URI uri, Object resource, Class<T> clazz )
    {
        return executeWithFallback(
            uri,
            null,
            HttpMethod.POST,
            HttpStatus.CREATED,
            createJsonEntity( resource ),
            ParameterizedTypeReference.forType( clazz ) );
    }

    /**
     * PUT expects 200 OK, not 201 as POST does.
     */
    protected <T> Optional<T> doPut( URI uri, Object resource, Class<T> clazz )
    {
        try
        {
            return executeWithFallbackLogged(
                uri,
                null,
                HttpMethod.PUT,
                HttpStatus.OK,
                createJsonEntity( resource ),
                ParameterizedTypeReference.forType( clazz ) );
        }
        catch ( Exception e )
        {
            logger.warn( "Failed to PUT {}.", clazz.getName(), e );
            return Optional.empty();
        }
    }

    private <T> Optional<T> exchangeForBody(
        URI uri,
        HttpMethod method,
        HttpStatus expected,
        HttpEntity<?> requestEntity,
        ParameterizedTypeReference<T> responseType )
    {
        ResponseEntity<T> response = getRestTemplate().exchange( uri, method, requestEntity, responseType );
        if ( response.getStatusCode() != expected )
        {
            throw unexpectedStatusException( response );
        }
        // A matching status with an empty body, such as a 201 with no content, yields
        // Optional.empty().
        return Optional.ofNullable( response.getBody() );
    }

    private <T> Optional<T> executeWithFallback(
        URI uri,
        URI fallbackUri,
        HttpMethod method,
        HttpStatus expected,
        HttpEntity<?> requestEntity,
        ParameterizedTypeReference<T> responseType )
    {
        try
        {
            if ( isCollectionType( responseType ) )
            {
                // The double casts are unchecked; at runtime the value is the ArrayList built by
                // executeCollectionRequest, wrapped in an Optional.
                return (Optional<T>) (Optional<?>) executeCollectionRequest(
                    uri,
                    method,
                    expected,
                    requestEntity,
                    (ParameterizedTypeReference<List<Object>>) (ParameterizedTypeReference<?>) responseType );
            }
            return exchangeForBody( uri, method, expected, requestEntity, responseType );
        }
        catch ( RestClientResponseException error )
        {
            // Only RestClientResponseException triggers the fallback. Other failures, such as a
            // ResourceAccessException on a connection error, propagate unchanged.
            if ( fallbackUri != null )
            {
                // The retry goes through the logged variant with no further fallback, so a failure
                // on fallbackUri returns Optional.empty() instead of throwing, and at most one
                // retry happens.
                return executeWithFallbackLogged( fallbackUri, null, method, expected, requestEntity, responseType );
            }
            throw error;
        }
    }

    private <T> Optional<T> executeWithFallbackLogged(
        URI uri,
        URI fallbackUri,
        HttpMethod method,
        HttpStatus expected,
        HttpEntity<?> requestEntity,
        ParameterizedTypeReference<T> responseType )
    {
        try
        {
            if ( isCollectionType( responseType ) )
            {
                return (Optional<T>) (Optional<?>) executeCollectionRequest(
                    uri,
                    method,
                    expected,
                    requestEntity,
                    (ParameterizedTypeReference<List<Object>>) (ParameterizedTypeReference<?>) responseType );
            }
            return exchangeForBody( uri, method, expected, requestEntity, responseType );
        }
        catch ( RestClientResponseException error )
        {
            if ( fallbackUri != null )
            {
                return executeWithFallbackLogged( fallbackUri, null, method, expected, requestEntity, responseType );
            }
            // With no fallback left, a response error is logged with its URI and method and turned
            // into Optional.empty(); other exception types still propagate.
            logger.warn( "{} {} | Failed.", uri, method, error );
            return Optional.empty();
        }
    }

    /**
     * Tries uri first and then fallbackUri. A failure on both, or any exception, yields an empty
     * list, which may be the immutable Collections.emptyList().
     */
    protected <T> List<T> doGetCollection(
        URI uri,
        URI fallbackUri,
        ParameterizedTypeReference<List<T>> responseType )
    {
        try
        {
            Optional<List<T>> result = executeWithFallbackLogged(
                uri,
                fallbackUri,
                HttpMethod.GET,
                HttpStatus.OK,
                getHttpEntity(),
                responseType );
            return result.orElseGet( Collections::emptyList );
        }
        catch ( Exception e )
        {
            logger.warn( "Failed to retrieve collection for {}.", responseType, e );
            return Collections.emptyList();
        }
    }

    /**
     * Null elements are removed before mapper runs, so mapper never receives null; values the
     * mapper returns are kept as they are.
     */
    protected <T, S> List<S> convert( T[] array, Function<T, S> mapper )
    {
        return Stream.of( array )
            .filter( Objects::nonNull )
            .map( mapper )
            .collect( Collectors.toList() );
    }

    @Override
    public BCFAPIVersion getVersion()
    {
        return version;
    }

    /**
     * The byte[] type makes the response body come back as raw bytes; any failure is logged and
     * returns Optional.empty().
     */
    @Override
    public Optional<byte[]> getSnapshot( String projectGuid, String topicGuid, String viewPointGuid )
    {
        URI uri = getUriBuilder().snapshotURI( projectGuid, topicGuid, viewPointGuid );
        return doGet( uri, byte[].class );
    }

    @Override
    public Optional<byte[]> getBitmap(
        String projectGuid,
        String topicGuid,
        String viewPointGuid,
        String bitmapGuid )
    {
        URI uri = getUriBuilder().bitmapURI( projectGuid, topicGuid, viewPointGuid, bitmapGuid );
        return doGet( uri, byte[].class );
    }

    @Override
    public BCFServer getServer()
    {
        return server;
    }

    public RestTemplate getRestTemplate()
    {
        return restTemplate;
    }

    @Override
    public String getAuthToken()
    {
        return authToken;
    }

    @Override
    public void setAuthToken( String authToken )
    {
        this.authToken = authToken;
    }

    public BCFAPIUriBuilder getUriBuilder()
    {
        return uriBuilder;
    }

    /**
     * Holds the HTTP proxy address and credentials and hands them out only for proxy challenges.
     */
    private final static class ProxyAuthenticator extends Authenticator
    {
        private final String host;
        private final int port;
        private final String username;
        private final String password;

        private ProxyAuthenticator( String httpProxyHost, int httpProxyPort, String httpProxyUsername,
            String httpProxyPassword )
        {
            host = httpProxyHost;
            port = httpProxyPort;
            username = httpProxyUsername;
            password = httpProxyPassword;
        }

        @Override
        protected PasswordAuthentication getPasswordAuthentication()
        {
            // Credentials are given only for a proxy challenge from the configured host, matched
            // without regard to case, on the same port. Every other challenge, such as a web
            // server asking for login, gets null.
            if ( RequestorType.PROXY == getRequestorType() && getRequestingHost().equalsIgnoreCase( host ) &&
                port == getRequestingPort() )
            {
                return new PasswordAuthentication( username, password.toCharArray() );
            }
            return null;
        }
    }
}
