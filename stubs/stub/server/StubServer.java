// Stand-in for the app's REST and MINA push servers, which can't be had here: one program written
// from the app's calls, its state in memory, seeded from stubs/seed.json. The SMS gateway is a
// stand-in too: a code "sent" to a mobile is printed in this program's log.
// Run: StubServer [restPort] [pushPort] [seedFile]; the app is pointed at it by -Dgps.server=
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final List<JsonObject> cars = new ArrayList<>();
    final Map<String, JsonObject> dicts = new LinkedHashMap<>();
    final List<JsonObject> tasks = new ArrayList<>();
    final Map<String, List<JsonObject>> points = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The app key the push server accepts (MinaKey's key); any other gets "errKey". */
    public String appKey = "YOUR_MINA_KEY";
    private HttpServer http;
    final PushServer push = new PushServer(this);

    public StubServer(String seedFile) throws IOException {
        File seed = new File(seedFile);
        JsonObject data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            users.put(u.get("id").getAsString(), u);
            String photo = str(u, "photo");
            if (photo != null) {
                files.put(photo, Files.readAllBytes(new File(seed.getParentFile(), photo).toPath()));
            }
        }
        for (JsonElement car : data.getAsJsonArray("cars")) {
            cars.add(car.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> dict : data.getAsJsonObject("dicts").entrySet()) {
            dicts.put(dict.getKey(), dict.getValue().getAsJsonObject());
        }
    }

    public void start(int restPort, int pushPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", restPort), 0);
        http.createContext("/", new RestApi(this));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        push.start(pushPort);
    }

    /** The value of the app's setting gps.server that points it at this server. */
    public String setting() {
        return "127.0.0.1:" + http.getAddress().getPort() + ":" + push.port();
    }

    public void stop() {
        push.stop();
        http.stop(0);
    }

    /** The last SMS code sent to that mobile (what its owner reads on the phone). */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    synchronized JsonObject user(String id) {
        return id == null ? null : users.get(id);
    }

    synchronized JsonObject userBy(String field, String value) {
        for (JsonObject u : users.values()) {
            if (value != null && value.equals(str(u, field))) return u;
        }
        return null;
    }

    synchronized JsonObject task(String id) {
        for (JsonObject t : tasks) {
            if (t.get("id").getAsString().equals(id)) return t;
        }
        return null;
    }

    synchronized JsonArray carsOf(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject car : cars) {
            if (car.get("owner").getAsString().equals(userId)) list.add(car(car));
        }
        return list;
    }

    synchronized JsonObject carByPlate(String plate) {
        for (JsonObject car : cars) {
            if (car.get("plateNumber").getAsString().equals(plate)) return car(car);
        }
        return null;
    }

    /** A car as the app reads it (the owner stays on the server). */
    private static JsonObject car(JsonObject car) {
        JsonObject copy = car.deepCopy();
        copy.remove("owner");
        return copy;
    }

    synchronized void flipWorkStatus(String userId) {
        JsonObject user = user(userId);
        if (user != null) user.addProperty("workStatus", "0".equals(str(user, "workStatus")) ? "1" : "0");
    }

    /** Stores track points in their tasks and pushes the new ones to the task owner's sessions. */
    void storePoints(JsonArray list) {
        Map<String, JsonArray> added = new LinkedHashMap<>();
        synchronized (this) {
            for (JsonElement e : list) {
                JsonObject point = e.getAsJsonObject();
                JsonObject task = task(str(point, "taskId"));
                if (task == null) continue;
                points.computeIfAbsent(str(task, "id"), k -> new ArrayList<>()).add(point);
                added.computeIfAbsent(str(task, "id"), k -> new JsonArray()).add(point);
            }
        }
        for (Map.Entry<String, JsonArray> e : added.entrySet()) {
            JsonObject task = task(e.getKey());
            JsonObject data = new JsonObject();
            data.add("task", task);
            data.add("car", carByPlate(str(task, "plateLicense")));
            data.add("list", e.getValue());
            push.send(str(task, "userId"), "TaskHaveView_threadMap", data);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 2 ? args[2] : "stubs/seed.json");
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 19687);
        System.out.println("Stub servers up. Point the app at them with -Dgps.server=" + server.setting());
    }
}
