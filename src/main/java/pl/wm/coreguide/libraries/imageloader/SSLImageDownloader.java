/*
 * Gives every https connection the image loader opens a socket factory that wraps the platform
 * default. Each socket the wrapper creates, through any of its five createSocket forms, comes from
 * the default factory and then gets all of its supported TLS protocols enabled. Plain http
 * connections are left as they are. One wrapper instance serves all downloaders, since it holds
 * nothing but the delegate.
 */
package pl.wm.coreguide.libraries.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Image downloader whose https connections offer every TLS version the device supports (no SSLv3)
 * (Android 4.1-4.4 leave TLS 1.1/1.2 off by default). Certificates are checked as usual.
 */
public class SSLImageDownloader extends BaseImageDownloader {

    /**
     * Built once, when the class loads, around whatever default factory is set at that moment.
     */
    private static final SSLSocketFactory SOCKET_FACTORY =
            new AllProtocolsSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());

    public SSLImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        // Plain http connections are returned untouched.
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(SOCKET_FACTORY);
        }
        return connection;
    }

    private static class AllProtocolsSocketFactory extends SSLSocketFactory {

        private final SSLSocketFactory mDelegate;

        AllProtocolsSocketFactory(SSLSocketFactory delegate) {
            mDelegate = delegate;
        }

        /**
         * Keeps only the supported protocols whose names start with "TLS". For a socket that
         * supports SSLv3, TLSv1, TLSv1.1 and TLSv1.2, the last three are enabled and SSLv3 is left
         * off. A socket that is not an SSLSocket is returned unchanged.
         */
        private Socket enableProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                List<String> protocols = new ArrayList<>();
                for (String protocol : sslSocket.getSupportedProtocols()) {
                    if (protocol.startsWith("TLS")) {
                        protocols.add(protocol);
                    }
                }
                sslSocket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Cipher suites are passed through from the delegate, so only the protocol list
            // differs from the default.
            return mDelegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return mDelegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // This form layers TLS over an existing socket, and the result gets the same protocol
            // list as the other forms.
            return enableProtocols(mDelegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableProtocols(mDelegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableProtocols(mDelegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableProtocols(mDelegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableProtocols(mDelegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
