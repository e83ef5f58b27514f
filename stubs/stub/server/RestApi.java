// Part of the stand-in REST server (see StubServer): the app's /api calls, each answered from the
// server's state and the request.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stub.server.StubServer.str;

class RestApi implements HttpHandler {
    private final StubServer server;
    private final Random random = new Random();
    private int userCount;

    RestApi(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (server) {
                    file = server.files.get(path.substring(7));
                }
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            JsonObject answer;
            synchronized (server) {
                answer = answer(path, q, exchange, body);
            }
            send(exchange, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    private JsonObject answer(String path, Map<String, String> q, HttpExchange exchange, byte[] body) {
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        switch (path) {
            case "/api/user/code": {
                String mobile = q.get("mobile");
                if (mobile == null || mobile.isEmpty()) return fail("手机号为空");
                String code = String.format("%04d", random.nextInt(10000));
                server.codes.put(mobile, code);
                System.out.println("[SMS gateway] to " + mobile + " (" + q.get("template") + "): 验证码 " + code);
                JsonObject owner = server.userBy("mobile", mobile);
                return ok("RESULT", obj("loginName", owner != null ? str(owner, "loginName") : "验证码已发送至" + mobile));
            }
            case "/api/user/add": {
                String mobile = q.get("mobile");
                if (!checkCode(mobile, q.get("code"))) return fail("验证码错误");
                if (server.userBy("loginName", q.get("loginName")) != null) return fail("用户名已存在");
                JsonObject user = obj("id", "r" + (++userCount));
                user.addProperty("loginName", q.get("loginName"));
                user.addProperty("password", q.get("password"));
                user.addProperty("mobile", mobile);
                user.addProperty("workStatus", "1");
                server.users.put(str(user, "id"), user);
                server.codes.remove(mobile);
                return ok("RESULT", credentials(user));
            }
            case "/api/user/forget": {
                String mobile = q.get("mobile");
                if (!checkCode(mobile, q.get("code"))) return fail("验证码错误");
                JsonObject user = server.userBy("mobile", mobile);
                if (user == null) return fail("该手机号未注册");
                user.addProperty("password", q.get("password"));
                server.codes.remove(mobile);
                return ok("RESULT", credentials(user));
            }
            case "/api/user/login": {
                JsonObject user = server.userBy("loginName", q.get("name"));
                if (user == null || !str(user, "password").equals(q.get("password"))) return fail("用户名或密码错误");
                return ok("RESULT", publicUser(user, host));
            }
            case "/api/user/getUser": {
                JsonObject user = server.user(q.get("id"));
                return user == null ? fail("用户不存在") : ok("RESULT", publicUser(user, host));
            }
            case "/api/user/updatePassword": {
                JsonObject user = server.user(q.get("id"));
                if (user == null) return fail("用户不存在");
                if (!str(user, "password").equals(q.get("oldPassword"))) return fail("原密码错误");
                user.addProperty("password", q.get("newPassword"));
                return message("密码修改成功");
            }
            case "/api/user/userInfoWorkStatus": {
                JsonObject user = server.user(q.get("id"));
                if (user == null) return fail("用户不存在");
                user.addProperty("workStatus", q.get("workStatus"));
                return message("打卡成功");
            }
            case "/api/user/getUserCFDMDD":
                return server.user(q.get("id")) == null ? fail("用户不存在") : ok("list", dict(q.get("dictType")));
            case "/api/dict/list":
                return "car".equals(q.get("dictType")) ? ok("list", server.carsOf(q.get("userId"))) : ok("RESULT", dict(q.get("dictType")));
            case "/api/em/task/save":
                return save(json(body));
            case "/api/em/task/list":
            case "/api/em/task/findTaskList":
                return page(json(body));
            case "/api/em/task/findTaskCount": {
                double cube = 0;
                List<JsonObject> found = find(json(body));
                for (JsonObject t : found) {
                    try {
                        cube += Double.parseDouble(str(t, "volume"));
                    } catch (RuntimeException notANumber) {
                        // a task saved without a volume counts as none
                    }
                }
                JsonObject result = obj("totalTrain", "" + found.size());
                result.addProperty("totalCube", "" + cube);
                return ok("RESULT", result);
            }
            case "/api/em/task/getById":
            case "/api/em/task/get":
            case "/api/em/task/getTaskInfoById": {
                JsonObject task = server.task(q.get("id"));
                return task == null ? fail("任务不存在") : ok("RESULT", task);
            }
            case "/api/em/task/updateStatus": {
                JsonObject task = server.task(q.get("id"));
                if (task == null) return fail("任务不存在");
                task.addProperty("taskStatus", q.get("status"));
                task.addProperty("endDate", StubServer.format(Long.parseLong(q.get("endDate"))));
                return message("4".equals(q.get("status")) ? "任务已完成" : "任务已删除");
            }
            case "/api/em/task/upload": {
                String name = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                if (name == null) return fail("没有文件");
                JsonObject answer = message("上传成功");
                answer.addProperty("REMARK", host + "/files/" + name);
                return answer;
            }
            case "/api/em/taskHave/getTaskCar":
                return ok("listCar", server.carsOf(q.get("userid")));
            case "/api/em/taskHave/getTaskGPS":
                return track(q.get("id"), q.get("date"), q.get("endDate"));
            case "/api/em/taskHave/gps": {
                JsonElement data = json(body).get("minaclientDATA");
                server.storePoints(data.isJsonArray() ? data.getAsJsonArray() : new JsonParser().parse(data.getAsString()).getAsJsonArray());
                return message("");
            }
        }
        return null;
    }

    private boolean checkCode(String mobile, String code) {
        return mobile != null && code != null && code.equals(server.codes.get(mobile));
    }

    private static JsonObject credentials(JsonObject user) {
        JsonObject result = obj("loginName", str(user, "loginName"));
        result.addProperty("password", str(user, "password"));
        return result;
    }

    private static JsonObject publicUser(JsonObject user, String host) {
        JsonObject result = user.deepCopy();
        result.remove("password");
        if (str(user, "photo") != null) result.addProperty("photo", host + "/files/" + str(user, "photo"));
        return result;
    }

    private JsonArray dict(String type) {
        JsonArray list = new JsonArray();
        JsonObject dict = server.dicts.get(type);
        if (dict != null) {
            for (Map.Entry<String, JsonElement> e : dict.entrySet()) list.add(obj(e.getKey(), e.getValue().getAsString()));
        }
        return list;
    }

    private String label(String type, String code) {
        JsonObject dict = server.dicts.get(type);
        return dict == null || code == null || !dict.has(code) ? code : dict.get(code).getAsString();
    }

    private JsonObject save(JsonObject request) {
        String id = str(request, "id");
        if (id == null || server.task(id) != null) return fail("任务编号无效");
        JsonObject user = server.user(str(request, "userId"));
        if (user == null) return fail("用户不存在");
        JsonObject task = obj("id", id);
        task.addProperty("userId", str(user, "id"));
        task.addProperty("userName", str(user, "name") != null ? str(user, "name") : str(user, "loginName"));
        task.addProperty("companyName", str(user, "companyName"));
        task.addProperty("departmentName", str(user, "departmentName"));
        task.addProperty("taskStatus", str(request, "taskStatus") != null ? str(request, "taskStatus") : "2");
        task.addProperty("startDate", str(request, "createDate") != null ? str(request, "createDate") : StubServer.now());
        for (String field : Arrays.asList("plateLicense", "material", "volume", "unit", "originId", "destinationId")) {
            task.addProperty(field, str(request, field));
        }
        task.addProperty("startAddress", label("origin", str(request, "originId")));
        task.addProperty("endAddress", label("destination", str(request, "destinationId")));
        server.tasks.add(task);
        return message("保存成功");
    }

    /** The user's tasks whose status is in the request's taskStatus list, newest first. */
    private List<JsonObject> find(JsonObject request) {
        List<String> statuses = Arrays.asList(String.valueOf(str(request, "taskStatus")).split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : server.tasks) {
            if (str(t, "userId").equals(str(request, "userId")) && statuses.contains(str(t, "taskStatus"))) {
                found.add(0, t);
            }
        }
        return found;
    }

    /** One page; pageNo comes back as the page given, never past the last one. */
    private JsonObject page(JsonObject request) {
        List<JsonObject> found = find(request);
        int size = number(str(request, "pageSize"), 10);
        int pageNo = number(str(request, "pageNo"), 1);
        int last = Math.max(1, (found.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(found.size(), pageNo * size); i++) list.add(found.get(i));
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("pageNo", Math.min(pageNo, last));
        result.addProperty("pageSize", size);
        return ok("RESULT", result);
    }

    private static int number(String value, int absent) {
        int n = value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        return n > 0 ? n : absent;
    }

    private JsonObject track(String id, String date, String endDate) {
        JsonObject task = server.task(id);
        if (task == null) return fail("任务不存在");
        JsonArray list = new JsonArray();
        for (JsonObject p : server.points.getOrDefault(id, new ArrayList<>())) {
            String created = str(p, "createDate");
            if ((date == null || date.isEmpty() || created.compareTo(date) > 0)
                    && (endDate == null || endDate.isEmpty() || created.compareTo(endDate) < 0)) {
                list.add(p);
            }
        }
        JsonObject answer = ok("task", task);
        answer.add("car", server.carByPlate(str(task, "plateLicense")));
        answer.add("list", list);
        return answer;
    }

    /** Keeps the first file part of a multipart body; returns its stored name. */
    private String upload(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("filename=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) continue;
            String name = part.substring(nameAt + 10, part.indexOf('"', nameAt + 10));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String stored = System.nanoTime() + "_" + name;
            server.files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
            return stored;
        }
        return null;
    }

    private static JsonObject obj(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = obj("CODE", "0");
        o.addProperty("MESSAGE", text);
        return o;
    }

    private static JsonObject ok(String name, JsonElement value) {
        JsonObject o = message("");
        o.add(name, value);
        return o;
    }

    private static JsonObject fail(String text) {
        JsonObject o = obj("CODE", "1");
        o.addProperty("MESSAGE", text);
        return o;
    }

    private static JsonObject json(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", bytes.length > 0 && bytes[0] == '{' ? "application/json; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
