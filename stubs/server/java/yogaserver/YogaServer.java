/*
 * Stand-in for the app's yoga API server (the sixteen POST endpoints of app.yoga.YogaApi).
 * Seeded from yogaserver/seed.json on the class path; users and progress live in memory.
 * Answers only on the loopback interface and serves its images as plain solid-colour PNGs.
 */
package yogaserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class YogaServer
{
    private static final String KEY = "YOUR_HMAC_SECRET";

    private final HttpServer server;
    private final JsonObject seed;
    private final JsonObject appInfo;
    private final Map<String, User> users = new LinkedHashMap<>();
    private int lastUserId = 0;
    private final Map<String, int[]> nextAnswers = new HashMap<>();

    private static final class User
    {
        String id;
        String token;
        String name;
        String email;
        String gender;
        int premium;
        // "master:sub:exercise" of each exercise seen, and the diet categories marked done
        final Set<String> viewed = new HashSet<>();
        final Set<Integer> diets = new HashSet<>();
        // the spam reasons the user submitted, in order
        final List<Integer> spam = new ArrayList<>();
    }

    private YogaServer(int port) throws IOException
    {
        try (InputStreamReader in = new InputStreamReader(
                YogaServer.class.getResourceAsStream("/yogaserver/seed.json"), StandardCharsets.UTF_8))
        {
            seed = new Gson().fromJson(in, JsonObject.class);
        }
        appInfo = seed.getAsJsonObject("app_info");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/yogaapp/", this::handle);
    }

    public static YogaServer start(int port)
    {
        try
        {
            YogaServer yogaServer = new YogaServer(port);
            yogaServer.server.start();
            return yogaServer;
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public String baseUrl()
    {
        return "http://localhost:" + port() + "/yogaapp/";
    }

    public void stop()
    {
        server.stop(0);
    }

    // For tests: the app info that initapplication reports
    public synchronized void setAppMaintenance(int isAppMaintenance)
    {
        appInfo.addProperty("is_app_maintenance", isAppMaintenance);
    }

    public synchronized void setVersionCode(int versionCode)
    {
        appInfo.addProperty("version_code", versionCode);
    }

    public synchronized void setCompulsoryUpdate(int isCompulsoryUpdate)
    {
        appInfo.addProperty("is_compulsory_update", isCompulsoryUpdate);
    }

    // For tests: the endpoint's next call gets this HTTP status and a bare msgcode (500 is a server
    // fault; msgcode 100 tells the app to reset itself)
    public synchronized void setNextAnswer(String endpoint, int status, int msgcode)
    {
        nextAnswers.put(endpoint, new int[] {status, msgcode});
    }

    // The spam reason ids the user submitted
    public synchronized List<Integer> spamReasonsOf(String userId)
    {
        User user = users.get(userId);
        return user == null ? new ArrayList<>() : new ArrayList<>(user.spam);
    }

    public static void main(String[] args)
    {
        YogaServer yogaServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(yogaServer.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath().substring("/yogaapp/".length());
            if (path.startsWith("img/") && path.endsWith(".png"))
            {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            if (!path.startsWith("yoga/") || !exchange.getRequestMethod().equals("POST"))
            {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String endpoint = path.substring("yoga/".length());
            if (endpoint.endsWith("/"))
            {
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String message = signed(endpoint, form);
            if (message == null)
            {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!sign(message).equals(exchange.getRequestHeaders().getFirst("Auth")))
            {
                send(exchange, 401, "application/json", "{\"message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int[] next = nextAnswers.remove(endpoint);
            JsonObject answer = next == null ? answer(endpoint, form) : reply(next[1], "Answer set by a test");
            send(exchange, next == null ? 200 : next[0], "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        finally
        {
            exchange.close();
        }
    }

    // The values each call signs, joined in the order the app joins them
    private static String signed(String endpoint, Map<String, String> f)
    {
        switch (endpoint)
        {
            case "initapplication":
            case "getmastercategory":
            case "gettestimonial":
                return f.get("userId") + f.get("accessToken");
            case "getsubcategory":
                return f.get("master_cat_id") + f.get("userId") + f.get("accessToken");
            case "getexercisedata":
                return f.get("sub_cat_id") + f.get("userId") + f.get("master_cat_id") + f.get("accessToken");
            case "exerciseview":
                return f.get("accessToken") + f.get("userId") + f.get("sub_cat_id") + f.get("exercise_id");
            case "resetuserexcercise":
                return f.get("sub_cat_id") + f.get("userId") + f.get("accessToken");
            case "getspamreason":
                return f.get("userId") + f.get("for_app") + f.get("accessToken");
            case "submitspam":
                return f.get("accessToken") + f.get("userId") + f.get("sub_cat_id") + f.get("spam_reason_id");
            case "registeruserbyemail":
                return f.get("name") + f.get("gender") + f.get("email");
            case "checklogin":
                return f.get("old_email") + f.get("email");
            case "changegender":
                return f.get("accessToken") + f.get("userId") + f.get("gender");
            case "getdietcategory":
            case "changeuserstatus":
                return f.get("accessToken") + f.get("userId");
            case "getdietdata":
                return f.get("diet_cat_id") + f.get("accessToken") + f.get("userId");
            case "dietview":
                return f.get("accessToken") + f.get("userId") + f.get("diet_cat_id");
            default:
                return null;
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> f)
    {
        if (endpoint.equals("registeruserbyemail"))
        {
            return register(f.get("name"), f.get("email"), f.get("gender"));
        }
        if (endpoint.equals("checklogin"))
        {
            return checkLogin(f.get("email"), f.get("old_email"));
        }
        User user = users.get(f.get("userId"));
        boolean known = user != null && user.token.equals(f.get("accessToken"));
        if (endpoint.equals("initapplication") && "x".equals(f.get("userId")))
        {
            // "x" is what the app sends while no user is stored: the app info alone
            return initApplication(null);
        }
        if (!known)
        {
            return reply(99, "Your session has expired, please sign in again");
        }
        int master = number(f.get("master_cat_id"));
        int sub = number(f.get("sub_cat_id"));
        switch (endpoint)
        {
            case "initapplication":
                return initApplication(user);
            case "getmastercategory":
                return masterCategories();
            case "getsubcategory":
                return subCategories(user, master);
            case "getexercisedata":
                return exercises(user, master, sub);
            case "exerciseview":
                return viewExercise(user, number(f.get("master_category_id")), sub, number(f.get("exercise_id")));
            case "resetuserexcercise":
                return resetExercises(user, number(f.get("master_category_id")), sub);
            case "getspamreason":
                return spamReasons();
            case "submitspam":
                return submitSpam(user, number(f.get("spam_reason_id")));
            case "changegender":
                user.gender = f.get("gender");
                return reply(1, "Gender changed");
            case "changeuserstatus":
                user.premium = 1;
                return reply(1, "You are now a premium member");
            case "getdietcategory":
                return dietCategories(user);
            case "getdietdata":
                return dietData(number(f.get("diet_cat_id")));
            case "dietview":
                return viewDiet(user, number(f.get("diet_cat_id")));
            default:
                return testimonials();
        }
    }

    private JsonObject register(String name, String email, String gender)
    {
        if (email == null || email.isEmpty())
        {
            return reply(0, "Please give an email address");
        }
        if (byEmail(email) != null)
        {
            return reply(0, "This email is already registered");
        }
        User user = new User();
        user.id = String.valueOf(++lastUserId);
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.name = name;
        user.email = email;
        user.gender = gender;
        users.put(user.id, user);
        return profile(user, "Registered");
    }

    private JsonObject checkLogin(String email, String oldEmail)
    {
        User user = byEmail(email);
        if (user == null)
        {
            user = byEmail(oldEmail);
            if (user == null || email == null || email.isEmpty())
            {
                return reply(0, "No account was found for this email");
            }
            user.email = email;
        }
        return profile(user, "Logged in");
    }

    private User byEmail(String email)
    {
        for (User user : users.values())
        {
            if (user.email.equalsIgnoreCase(email == null ? "" : email))
            {
                return user;
            }
        }
        return null;
    }

    private JsonObject profile(User user, String message)
    {
        JsonObject item = new JsonObject();
        item.addProperty("userID", user.id);
        item.addProperty("token", user.token);
        item.addProperty("name", user.name);
        item.addProperty("email", user.email);
        item.addProperty("gender", user.gender);
        item.addProperty("is_ad_enabled", adsFor(user));
        item.addProperty("is_user_premium", user.premium);
        return list(reply(1, message), "user_profile", item);
    }

    private int adsFor(User user)
    {
        return user != null && user.premium == 1 ? 0 : appInfo.get("is_ad_enabled").getAsInt();
    }

    private JsonObject initApplication(User user)
    {
        JsonObject item = appInfo.deepCopy();
        item.addProperty("is_ad_enabled", adsFor(user));
        item.addProperty("is_user_premium", user == null ? 0 : user.premium);
        return list(reply(1, "App info"), "app_info", item);
    }

    private JsonObject masterCategories()
    {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("master_categories"))
        {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("sub_categories");
            item.remove("exercises");
            url(item, "master_image");
            url(item, "sub_image");
            out.add(item);
        }
        return withList("master_cat_list", out);
    }

    private JsonObject subCategories(User user, int master)
    {
        JsonObject category = find(seed.getAsJsonArray("master_categories"), "master_cat_id", master);
        if (category == null || !category.has("sub_categories"))
        {
            return reply(0, "No data found");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : category.getAsJsonArray("sub_categories"))
        {
            JsonObject day = e.getAsJsonObject();
            JsonObject item = day.deepCopy();
            item.remove("exercises");
            url(item, "sub_cat_image");
            int viewed = 0;
            for (JsonElement id : day.getAsJsonArray("exercises"))
            {
                if (user.viewed.contains(master + ":" + day.get("sub_cat_id").getAsInt() + ":" + id.getAsInt()))
                {
                    viewed++;
                }
            }
            item.addProperty("total_exercise", day.getAsJsonArray("exercises").size());
            item.addProperty("viewed_exercise", viewed);
            out.add(item);
        }
        return withList("sub_cat_list", out);
    }

    // The exercise ids of a day, or of a category without days when sub is 0
    private JsonArray exerciseIds(int master, int sub)
    {
        JsonObject category = find(seed.getAsJsonArray("master_categories"), "master_cat_id", master);
        if (category == null)
        {
            return null;
        }
        if (sub == 0)
        {
            return category.getAsJsonArray("exercises");
        }
        JsonObject day = category.has("sub_categories")
                ? find(category.getAsJsonArray("sub_categories"), "sub_cat_id", sub) : null;
        return day == null ? null : day.getAsJsonArray("exercises");
    }

    private JsonObject exercises(User user, int master, int sub)
    {
        JsonArray ids = exerciseIds(master, sub);
        if (ids == null || ids.size() == 0)
        {
            return reply(0, "No data found");
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : ids)
        {
            JsonObject item = find(seed.getAsJsonArray("exercises"), "exercise_id", id.getAsInt()).deepCopy();
            JsonArray images = new JsonArray();
            for (JsonElement image : item.getAsJsonArray("exercise_images"))
            {
                JsonObject frame = new JsonObject();
                frame.addProperty("exercise_image", baseUrl() + image.getAsString());
                images.add(frame);
            }
            item.add("exercise_images", images);
            item.addProperty("is_viewed", user.viewed.contains(master + ":" + sub + ":" + id.getAsInt()) ? 1 : 0);
            out.add(item);
        }
        return withList("exercise_list", out);
    }

    private JsonObject viewExercise(User user, int master, int sub, int exerciseId)
    {
        JsonArray ids = exerciseIds(master, sub);
        for (int i = 0; ids != null && i < ids.size(); i++)
        {
            if (ids.get(i).getAsInt() == exerciseId)
            {
                user.viewed.add(master + ":" + sub + ":" + exerciseId);
                return reply(1, "Exercise viewed");
            }
        }
        return reply(0, "No such exercise");
    }

    private JsonObject resetExercises(User user, int master, int sub)
    {
        JsonArray ids = exerciseIds(master, sub);
        if (ids == null)
        {
            return reply(0, "No data found");
        }
        for (JsonElement id : ids)
        {
            user.viewed.remove(master + ":" + sub + ":" + id.getAsInt());
        }
        return reply(1, "Progress reset");
    }

    private JsonObject spamReasons()
    {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("spam_reasons"))
        {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("is_selected", 0);
            out.add(item);
        }
        return withList("spam_reason_list", out);
    }

    private JsonObject submitSpam(User user, int spamReasonId)
    {
        if (find(seed.getAsJsonArray("spam_reasons"), "spam_reason_id", spamReasonId) == null)
        {
            return reply(0, "No such reason");
        }
        user.spam.add(spamReasonId);
        return reply(1, "Thank you for your feedback");
    }

    private JsonObject dietCategories(User user)
    {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("diet_categories"))
        {
            JsonObject diet = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("diet_cat_id", diet.get("diet_cat_id"));
            item.add("diet_cat_name", diet.get("diet_cat_name"));
            item.addProperty("is_diet_viewed", user.diets.contains(diet.get("diet_cat_id").getAsInt()) ? 1 : 0);
            out.add(item);
        }
        JsonObject response = withList("diet_cat_list", out);
        response.add("banner_list", seed.getAsJsonArray("banners").deepCopy());
        return response;
    }

    private JsonObject dietData(int dietCatId)
    {
        JsonObject diet = find(seed.getAsJsonArray("diet_categories"), "diet_cat_id", dietCatId);
        if (diet == null)
        {
            return reply(0, "No data found");
        }
        JsonObject item = new JsonObject();
        // the plan travels as a JSON text inside the string field; a plan kept as text (escaped,
        // over several lines) goes as it is kept
        JsonElement plan = diet.get("plan");
        item.addProperty("diet_data", plan.isJsonPrimitive() ? plan.getAsString() : plan.toString());
        item.add("diet_data_id", diet.get("diet_data_id"));
        return list(reply(1, "Diet data"), "diet_data", item);
    }

    private JsonObject viewDiet(User user, int dietCatId)
    {
        if (find(seed.getAsJsonArray("diet_categories"), "diet_cat_id", dietCatId) == null)
        {
            return reply(0, "No data found");
        }
        user.diets.add(dietCatId);
        return reply(1, "Diet marked as done");
    }

    private JsonObject testimonials()
    {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("testimonials"))
        {
            JsonObject item = e.getAsJsonObject().deepCopy();
            url(item, "image");
            out.add(item);
        }
        JsonObject response = withList("testimonial_list", out);
        response.addProperty("normal_image", baseUrl() + seed.get("normal_image").getAsString());
        response.addProperty("premium_image", baseUrl() + seed.get("premium_image").getAsString());
        return response;
    }

    private static JsonObject reply(int msgcode, String message)
    {
        JsonObject response = new JsonObject();
        response.addProperty("message", message);
        response.addProperty("msgcode", msgcode);
        return response;
    }

    private static JsonObject withList(String key, JsonArray items)
    {
        JsonObject response = items.size() > 0 ? reply(1, "Data found") : reply(0, "No data found");
        response.add(key, items);
        return response;
    }

    private static JsonObject list(JsonObject response, String key, JsonObject item)
    {
        JsonArray items = new JsonArray();
        items.add(item);
        response.add(key, items);
        return response;
    }

    private static JsonObject find(JsonArray array, String key, int id)
    {
        for (JsonElement e : array)
        {
            if (e.getAsJsonObject().get(key).getAsInt() == id)
            {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void url(JsonObject item, String key)
    {
        item.addProperty(key, baseUrl() + item.get(key).getAsString());
    }

    private static int number(String value)
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    private static Map<String, String> form(String body)
    {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String sign(String message)
    {
        try
        {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    // A small square of one colour, the colour taken from the image's name
    private static byte[] png(String name) throws IOException
    {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 48; y++)
        {
            for (int x = 0; x < 48; x++)
            {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
