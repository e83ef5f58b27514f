// Part of the stand-in servers (see StubServer): the MINA push server. Each message is a MinaKey as
// JSON text, sent as a serialized String, as the app's ConnectionManager does.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

import static stub.server.StubServer.str;

class PushServer extends IoHandlerAdapter {
    private final StubServer server;
    private NioSocketAcceptor acceptor;

    PushServer(StubServer server) {
        this.server = server;
    }

    void start(int port) throws IOException {
        acceptor = new NioSocketAcceptor();
        ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
        codec.setDecoderMaxObjectSize(Integer.MAX_VALUE);
        codec.setEncoderMaxObjectSize(Integer.MAX_VALUE);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        acceptor.setHandler(this);
        acceptor.setReuseAddress(true);
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
    }

    int port() {
        return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
    }

    void stop() {
        acceptor.dispose(true);
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        JsonObject key = new JsonParser().parse(message.toString()).getAsJsonObject();
        if (!server.appKey.equals(str(key, "key"))) {
            write(session, "errKey", new JsonPrimitive("APP已失效"));
            return;
        }
        JsonElement data = key.get("minaclientDATA");
        switch (String.valueOf(str(key, "minaclientKEY"))) {
            case "userOpened": {
                String userId = str(data.getAsJsonObject(), "id");
                String uuid = str(key, "uuid");
                for (IoSession other : acceptor.getManagedSessions().values()) {
                    if (other != session && userId.equals(other.getAttribute("user")) && !uuid.equals(other.getAttribute("uuid"))) {
                        write(other, "user_offline", new JsonPrimitive("您的账号已在其他设备登录"));
                    }
                }
                session.setAttribute("user", userId);
                session.setAttribute("uuid", uuid);
                break;
            }
            case "privateMinaListenerType": {
                Set<String> keys = new HashSet<>();
                for (JsonElement e : data.getAsJsonArray()) keys.add(e.getAsString());
                session.setAttribute("keys", keys);
                break;
            }
            case "mobilePushTaskGPS":
                server.storePoints(data.isJsonArray() ? data.getAsJsonArray() : new JsonParser().parse(data.getAsString()).getAsJsonArray());
                break;
            case "UserRestController_userInfoCommuting":
                server.flipWorkStatus(str(data.getAsJsonObject(), "id"));
                break;
        }
    }

    /** Sends to every session of that user that listens to the key. */
    @SuppressWarnings("unchecked")
    void send(String userId, String minaKey, JsonElement data) {
        for (IoSession session : acceptor.getManagedSessions().values()) {
            Set<String> keys = (Set<String>) session.getAttribute("keys");
            if (userId != null && userId.equals(session.getAttribute("user")) && keys != null && keys.contains(minaKey)) {
                write(session, minaKey, data);
            }
        }
    }

    private static void write(IoSession session, String minaKey, JsonElement data) {
        JsonObject message = new JsonObject();
        message.addProperty("minaclientKEY", minaKey);
        message.add("minaclientDATA", data);
        session.write(message.toString());
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        cause.printStackTrace();
    }
}
