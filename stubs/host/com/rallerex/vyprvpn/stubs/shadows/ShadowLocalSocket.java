package com.rallerex.vyprvpn.stubs.shadows;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the host's Unix-domain sockets, which Robolectric lacks (its LocalSocket fails with
 * "socket not created"): a FILESYSTEM address is connected through the JDK's Unix-domain
 * SocketChannel. The JDK cannot pass file descriptors (SCM_RIGHTS), so descriptors set for sending
 * are dropped, and none arrive.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    private SocketChannel channel;

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        // Android's LocalSocket also connects ABSTRACT and RESERVED addresses, and ABSTRACT is
        // LocalSocketAddress's default namespace; here only FILESYSTEM addresses connect, and any
        // other namespace throws IOException before a channel is opened.
        if (endpoint.getNamespace() != LocalSocketAddress.Namespace.FILESYSTEM) {
            throw new IOException("only FILESYSTEM addresses can be reached on this host");
        }
        // A socket address holds 107 bytes at most, fewer than Robolectric's data folder paths take:
        // the socket is reached through a short symbolic link.
        Path folder = Files.createTempDirectory("ls");
        Path link = Files.createSymbolicLink(folder.resolve("s"), Paths.get(endpoint.getName()));
        try {
            // A failed connect closes the channel, so each attempt opens a new one.
            SocketChannel opened = SocketChannel.open(StandardProtocolFamily.UNIX);
            opened.connect(UnixDomainSocketAddress.of(link));
            channel = opened;
        } finally {
            Files.delete(link);
            Files.delete(folder);
        }
    }

    @Implementation
    protected synchronized boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    /**
     * Reads the channel directly: the JDK's Channels streams lock the channel for both directions,
     * so a blocked read would hold up every write.
     */
    @Implementation
    protected InputStream getInputStream() throws IOException {
        final SocketChannel connected = connectedChannel();
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return length == 0 ? 0 : connected.read(ByteBuffer.wrap(buffer, offset, length));
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        final SocketChannel connected = connectedChannel();
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                ByteBuffer data = ByteBuffer.wrap(buffer, offset, length);
                while (data.hasRemaining()) {
                    connected.write(data);
                }
            }
        };
    }

    @Implementation
    protected void close() throws IOException {
        if (channel != null) {
            channel.close();
        }
    }

    @Implementation
    protected void setFileDescriptorsForSend(FileDescriptor[] fds) {
    }

    @Implementation
    protected FileDescriptor[] getAncillaryFileDescriptors() {
        return null;
    }

    private SocketChannel connectedChannel() throws IOException {
        if (channel == null) {
            throw new IOException("socket not connected");
        }
        return channel;
    }
}
