/*
 * Splits a URL into host, protocol, port, keys from its user-info part, a path, and a project id
 * taken from the last path segment. An optional proxy string of the form "type:host:port" is split
 * into its parts. Setters can change the URL fields later. getSentryURL rebuilds a base URL from
 * protocol, host, port and path, and getProxy builds a java.net.Proxy that falls back to no proxy.
 */
package ru.pelraro.android.adman.core.utils;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class LoggerConfig {

    private String host;
    private String protocol;
    private String publicKey;
    private String secretKey;
    private String path;
    private String projectId;
    private int port;

    private String proxyType;
    private String proxyHost;
    private int proxyPort;

    public LoggerConfig(String sentryURL) {
        this(sentryURL, null);
    }

    public LoggerConfig(String sentryURL, String proxyServer) {

        try {
            URL url = new URL(sentryURL);
            this.host = url.getHost();
            this.protocol = url.getProtocol();
            String currentUrlPath = url.getPath();
            // The text after the last slash is the project id and the text before it is the path;
            // "/api/42" gives path "/api" and projectId "42".
            int pathDelimIndex = currentUrlPath.lastIndexOf('/');
            this.path = currentUrlPath.substring(0, pathDelimIndex);
            this.projectId = currentUrlPath.substring(pathDelimIndex + 1);
            // The user info splits at the colon: the first part is the public key and the second
            // is the secret key.
            String[] keys = url.getUserInfo().split(":");
            this.secretKey = keys[1];
            this.publicKey = keys[0];
            // URL.getPort returns -1 when the URL gives no explicit port.
            this.port = url.getPort();
            // For example, "HTTP:host:8080" gives type "HTTP", host "host" and port 8080.
            if (proxyServer != null && !proxyServer.equals("")) {
                String[] proxy = proxyServer.split(":");
                this.proxyType = proxy[0];
                this.proxyHost = proxy[1];
                this.proxyPort = Integer.parseInt(proxy[2]);
            }
        } catch (MalformedURLException e) {
            // A malformed URL leaves every field at its default of null or zero.
            e.printStackTrace();
        }
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {
        return port;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProtocol() {
        return protocol;
    }

    public Proxy getProxy() {
        Proxy p;
        // The type string must match a Proxy.Type name such as HTTP or SOCKS; a null type or
        // DIRECT yields Proxy.NO_PROXY.
        if (proxyType != null && !Proxy.Type.DIRECT.name().equals(proxyType)) {
            InetSocketAddress proxyAddr = new InetSocketAddress(proxyHost, proxyPort);
            p = new Proxy(Proxy.Type.valueOf(proxyType), proxyAddr);
        } else {
            p = Proxy.NO_PROXY;
        }

        return p;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSentryURL() {
        StringBuilder sb = new StringBuilder();
        sb.append(getProtocol());
        sb.append("://");
        sb.append(getHost());
        // The port is left out when it is unset (-1 or 0) or 80; any other port, including 443, is
        // written.
        if (getPort() != 0 && getPort() != 80 && getPort() != -1) {
            sb.append(":").append(getPort());
        }
        sb.append(getPath());
        sb.append("/admanmobile/");
        return sb.toString();
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        return "RavenConfig{" +
                "host='" + host + '\'' +
                ", protocol='" + protocol + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", path='" + path + '\'' +
                ", projectId='" + projectId + '\'' +
                ", SentryUrl='" + getSentryURL() + '\'' +
                '}';
    }
}
