/*
 * Stand-in for the app's own servers, which can't be had: www.app.example (AHttpClient.HTTP_URL),
 * www.webapp.example (Constants.HTTP_URL web pages), www.shop.example, the fixed upload address and
 * the other hosts the app names for web pages and pictures. The app reaches it through the JVM
 * proxy setting (-Dhttp.proxyHost/-Dhttp.proxyPort), so requests carry absolute URLs; routing is
 * on the path. Data lives in memory, loaded from /stubserver/seed.json and changed by the calls.
 * Every answer is {"code": C, "resobj": V}: 40000 done, 40004 not done, 40009 exists already,
 * 40011 code expired, 40012 code wrong. SMS codes are "sent" by appending "phone code" lines to
 * the file named by -Dstubserver.smslog (default target/stubserver-sms.log).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final int PAGE_SIZE = 6;
    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    private static final BigDecimal MIN_WITHDRAWAL = new BigDecimal("10");
    private static final Random RANDOM = new SecureRandom();

    private static HttpServer server;
    private static JSONObject db;
    /** phone -> {code, time sent in ms} */
    private static final Map<String, String[]> codes = new HashMap<>();
    /** name -> bytes of an uploaded file, served under /upload/name */
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static int uploadCount;

    /** Starts the server (port 0 = a free port) and returns its port; a second call returns the running one's. */
    public static synchronized int start(int port) {
        if (server != null) {
            return server.getAddress().getPort();
        }
        try {
            db = loadSeed();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            // the dispatcher thread takes the daemon state of the thread that starts it: started
            // from a daemon thread, a server running in-process (tests) does not keep the JVM alive
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            return s.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server until the process is stopped: port from args[0] or 8899; prints the port. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8899));
        Thread.currentThread().join();
    }

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IOException("/stubserver/seed.json is not on the class path");
            }
            JSONObject seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
            // "ago": n days before today becomes the record's createm (a clock-in's day)
            for (String table : seed.keySet()) {
                if (!(seed.get(table) instanceof JSONArray)) {
                    continue;
                }
                for (Object o : seed.getJSONArray(table)) {
                    JSONObject r = (JSONObject) o;
                    if (r.containsKey("ago")) {
                        String d = day(r.getIntValue("ago"));
                        r.remove("ago");
                        if ("clocks".equals(table)) {
                            r.put("day", d);
                        } else {
                            r.put("createm", d + " 10:00:00");
                        }
                    }
                }
            }
            return seed;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath().replaceAll("/+", "/");
            String host = uri.getRawAuthority() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host");
            String lower = path.toLowerCase(Locale.ROOT);
            if (path.startsWith("/upload/")) {
                byte[] file = uploads.get(path.substring("/upload/".length()));
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, lower.endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
            } else if (lower.matches(".*\\.(png|jpe?g|gif)")) {
                send(ex, 200, "image/png", png(path));
            } else if (lower.endsWith(".html") || lower.endsWith(".htm")) {
                send(ex, 200, "text/html;charset=UTF-8", html(path, uri.getQuery()).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".ph")) {
                Map<String, String> p = new HashMap<>();
                Map<String, Object[]> files = new HashMap<>();
                readParams(ex, uri, p, files);
                JSONObject answer = answer(path.substring(1), p, files, host);
                if (answer == null) {
                    send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Query string, then the body: form-encoded, or multipart (text fields to p, files to files as {filename, bytes}). */
    private static void readParams(HttpExchange ex, URI uri, Map<String, String> p, Map<String, Object[]> files) throws IOException {
        form(p, uri.getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/") || !b.find()) {
            form(p, new String(body, StandardCharsets.UTF_8));
            return;
        }
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            Matcher n = name.matcher(head), f = fileName.matcher(head);
            if (!n.find()) {
                continue;
            }
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                files.put(n.group(1), new Object[]{f.group(1), bytes});
            } else {
                p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void form(Map<String, String> p, String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** A small solid picture, its colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (path.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A web page naming the page asked for and its query. */
    private static String html(String path, String query) {
        String name = esc(path.substring(path.lastIndexOf('/') + 1));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>"
                + name + "</h3><p>" + esc(path) + "</p><p>" + esc(query == null ? "" : query) + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- calls

    private static JSONObject answer(String call, Map<String, String> p, Map<String, Object[]> files, String host) {
        switch (call) {
            // ---- users
            case "appluser/isRegister.ph":
                return res(user("phone", p.get("phone")) == null ? "40000" : "40004", "");
            case "appluser/rsendCode.ph":
                return sendCode(p.get("phone"));
            case "appluser/validateSendcode.ph":
                return checkCode(p.get("phone"), p.get("code"));
            case "appluser/register.ph":
                return register(p);
            case "appluser/login.ph": {
                JSONObject u = user("phone", p.get("phone"));
                return u != null && !empty(p.get("pwd")) && p.get("pwd").equals(u.getString("pwd")) ? ok(u.getString("zjid")) : no();
            }
            case "appluser/ortherLogin.ph":
                return otherLogin(p);
            case "appluser/selectBean.ph":
                return userAnswer(user("zjid", p.get("id")));
            case "appluser/selectUser.ph":
                return userAnswer(user("phone", p.get("phone")));
            case "appluser/updatePwd.ph": {
                JSONObject u = user("zjid", p.get("uid"));
                if (u == null || empty(p.get("pwd"))) {
                    return no();
                }
                u.put("pwd", p.get("pwd"));
                return ok("");
            }
            case "appluser/updateBean.ph":
                return updateUser(p);
            case "appluser/getpaytime.ph":
                return user("zjid", p.get("uid")) == null ? no() : ok(row("cdnum", String.valueOf(clockDays(p.get("uid")))));
            case "applclock/existBean.ph":
                return res(clocked(p.get("id"), day(0)) ? "40000" : "40004", "");
            case "applclock/insertBean.ph": {
                String uid = p.get("id");
                if (user("zjid", uid) == null) {
                    return no();
                }
                if (clocked(uid, day(0))) {
                    return res("40009", "");
                }
                table("clocks").add(row("uid", uid, "day", day(0)));
                return ok("");
            }
            // ---- content
            case "applarticleclass/listAll.ph":
                return ok(table("articleClasses"));
            case "appladvert/listAll.ph":
                return ok(page(rows("articles"), p));
            case "appladvertarea/listAll.ph":
                return ok(empty(p.get("type")) ? rows("banners") : where("banners", "type", p.get("type")));
            case "appLCity/selectAllCityOrHId.ph":
                return ok(table("cities"));
            case "applstrategy/listAll.ph":
                return ok(table("strategies"));
            case "applgame/listAll.ph":
                return ok(empty(p.get("type")) ? rows("games") : where("games", "type", p.get("type")));
            case "applcard/listAll.ph":
                return ok(page(rows("cards"), p));
            // ---- malls
            case "applcommodityclass/listAll.ph":
                return ok(table("dClasses"));
            case "applcommodityclass/listAllJF.ph":
                return ok(table("jfClasses"));
            case "appldcommodity/listItAll.ph":
                return ok(page(rows("dgoods"), p));
            case "appldcommodity/selectBean.ph":
                if (!empty(p.get("id"))) {
                    return found(find("dgoods", "zjid", p.get("id")));
                }
                return empty(p.get("cid")) ? no() : ok(where("evaluations", "cid", p.get("cid")));
            case "appldcevaluation/selectCount.ph": {
                List<JSONObject> list = where("evaluations", "cid", p.get("cid"));
                double sum = 0;
                for (JSONObject e : list) {
                    sum += e.getDoubleValue("num");
                }
                return ok(row("num", list.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / list.size())));
            }
            case "appligcommodity/listItAll.ph":
                return ok(page(rows("igoods"), p));
            case "appligcommodity/selectBean.ph":
                return found(find("igoods", "zjid", p.get("id")));
            // ---- mine
            case "applmycommodity/listItAll.ph":
                return ok(page(latest(where("mygoods", "uid", p.get("id"))), p));
            case "applmycommodity/appPay.ph":
                return freeOrder(p);
            case "applmyprize/listItAll.ph":
                return ok(page(where("myprizes", "uid", p.get("id")), p));
            case "applprize/listItAll.ph":
                return ok(page(rows("prizes"), p));
            case "applmycard/listItAll.ph":
                return ok(page(where("mycards", "uid", p.get("id")), p));
            case "applemoney/selectZhangh.ph":
                return account(p.get("uid"));
            case "applemoney/selectMymx.ph":
                return user("zjid", p.get("uid")) == null ? no() : ok(latest(where("moneylog", "uid", p.get("uid"))));
            case "applwithdrawmoney/listAll.ph":
                return user("zjid", p.get("uid")) == null ? no() : ok(latest(where("withdrawals", "uid", p.get("uid"))));
            case "applwithdrawmoney/insert.ph":
                return withdraw(p);
            case "appfans/selectAllOne.ph": {
                List<JSONObject> friends = new ArrayList<>();
                for (JSONObject u : page(where("users", "suid", p.get("suid")), p)) {
                    friends.add(row("zjid", u.getString("zjid"), "name", u.getString("name"), "paht", u.getString("paht")));
                }
                return ok(friends);
            }
            case "appfans/selectCountByOne.ph":
                return ok(row("num", String.valueOf(where("users", "suid", p.get("suid")).size())));
            case "appfans/selectCountByTwo.ph": {
                int n = 0;
                for (JSONObject friend : where("users", "suid", p.get("suid"))) {
                    n += where("users", "suid", friend.getString("zjid")).size();
                }
                return ok(row("num", String.valueOf(n)));
            }
            case "appoperationhistory/insertIdea.ph":
                if (user("zjid", p.get("uid")) == null || empty(p.get("info"))) {
                    return no();
                }
                table("ideas").add(row("uid", p.get("uid"), "info", p.get("info"), "createm", now()));
                return ok("");
            case "appoperationhistory/insertMyShare.ph":
                return share(p);
            // ---- uploads and payments
            case "appimg/upload.ph":
                return upload(files.get("upload"), host);
            case "appaipaymobile/qianming.ph":
                return alipayOrder(p);
            case "appwxpaymobile/wxpay.ph":
                return wechatOrder(p);
            default:
                return null;
        }
    }

    private static JSONObject sendCode(String phone) {
        if (empty(phone)) {
            return no();
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        File log = new File(System.getProperty("stubserver.smslog", "target/stubserver-sms.log"));
        if (log.getAbsoluteFile().getParentFile() != null) {
            log.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(log, true), StandardCharsets.UTF_8)) {
            w.write(phone + " " + code + "\n");
        } catch (IOException e) {
            return no();
        }
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        return ok("");
    }

    private static JSONObject checkCode(String phone, String code) {
        String[] sent = empty(phone) ? null : codes.get(phone);
        if (sent == null) {
            return no();
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFE_MS) {
            return res("40011", "");
        }
        if (!sent[0].equals(code)) {
            return res("40012", "");
        }
        codes.remove(phone);
        return ok("");
    }

    private static JSONObject register(Map<String, String> p) {
        String phone = p.get("phone");
        if (empty(phone) || empty(p.get("pwd"))) {
            return no();
        }
        if (user("phone", phone) != null) {
            return res("40009", "");
        }
        JSONObject u = row("zjid", nextId("users"), "phone", phone, "pwd", p.get("pwd"), "age", 0,
                "integral", "0", "money", "0.00", "suid", "");
        for (String k : new String[]{"qqid", "unionid", "appwxid", "wbid"}) {
            if (!empty(p.get(k))) {
                u.put(k, p.get(k));
            }
        }
        table("users").add(u);
        return ok(u.getString("zjid"));
    }

    /** type 1 QQ (qqid), 2 WeChat (appwxid, or unionid), 3 Weibo (wbid); resobj "" when no user is bound. */
    private static JSONObject otherLogin(Map<String, String> p) {
        String type = p.get("type"), openid = p.get("openid");
        String key = "1".equals(type) ? "qqid" : "2".equals(type) ? "appwxid" : "3".equals(type) ? "wbid" : null;
        if (key == null || empty(openid)) {
            return no();
        }
        JSONObject u = find("users", key, openid);
        if (u == null && "2".equals(type)) {
            u = find("users", "unionid", p.get("unionid"));
        }
        return u == null ? ok("") : ok(row("zjid", u.getString("zjid")));
    }

    private static JSONObject updateUser(Map<String, String> p) {
        JSONObject u = user("zjid", p.get("zjid"));
        if (u == null) {
            return no();
        }
        if (p.containsKey("age")) {
            try {
                u.put("age", Integer.parseInt(p.get("age").trim()));
            } catch (NumberFormatException e) {
                return no();
            }
        }
        for (String k : new String[]{"name", "sex", "job", "hobby", "paht"}) {
            if (p.containsKey(k)) {
                u.put(k, p.get(k));
            }
        }
        if (p.containsKey("area")) {
            u.put("tarea", p.get("area"));
        }
        return userAnswer(u);
    }

    private static boolean clocked(String uid, String day) {
        for (JSONObject c : where("clocks", "uid", uid)) {
            if (day.equals(c.getString("day"))) {
                return true;
            }
        }
        return false;
    }

    /** Consecutive clock-in days up to today (or up to yesterday when not clocked in yet today). */
    private static int clockDays(String uid) {
        LocalDate d = LocalDate.now();
        if (!clocked(uid, d.toString())) {
            d = d.minusDays(1);
        }
        int n = 0;
        for (; clocked(uid, d.toString()); d = d.minusDays(1)) {
            n++;
        }
        return n;
    }

    /** An order with nothing left to pay (the commission covered the price): takes price and points, records the goods. */
    private static JSONObject freeOrder(Map<String, String> p) {
        JSONObject u = user("zjid", p.get("uid"));
        boolean points = "1".equals(p.get("type"));
        JSONObject g = find(points ? "igoods" : "dgoods", "zjid", p.get("cid"));
        if (u == null || g == null) {
            return no();
        }
        int integral = points ? g.getIntValue("integral") : 0;
        BigDecimal price = money(g.getString("price")), balance = money(u.getString("money"));
        int have = integer(u.getString("integral"));
        if (have < integral || balance.compareTo(price) < 0) {
            return no();
        }
        u.put("integral", String.valueOf(have - integral));
        u.put("money", fmt(balance.subtract(price)));
        String name = g.getString(points ? "cname" : "name");
        JSONObject mine = row("zjid", nextId("mygoods"), "uid", u.getString("zjid"), "cid", g.getString("zjid"),
                "type", points ? "1" : "2", "cname", name, "money", fmt(price),
                "cpath", g.getString(points ? "paht" : "path"), "status", "1", "createm", now());
        table("mygoods").add(mine);
        return ok(mine.getString("zjid"));
    }

    /** Yesterday's and all-time income (the moneylog): commission (yongjin) and points (jifen). */
    private static JSONObject account(String uid) {
        if (user("zjid", uid) == null) {
            return no();
        }
        String yesterday = day(1);
        BigDecimal all = BigDecimal.ZERO, last = BigDecimal.ZERO;
        long allPoints = 0, lastPoints = 0;
        for (JSONObject r : where("moneylog", "uid", uid)) {
            BigDecimal m = money(r.getString("money"));
            int j = integer(r.getString("integral"));
            boolean y = String.valueOf(r.getString("createm")).startsWith(yesterday);
            if (m.signum() > 0) {
                all = all.add(m);
                last = y ? last.add(m) : last;
            }
            if (j > 0) {
                allPoints += j;
                lastPoints += y ? j : 0;
            }
        }
        return ok(row("zjifen", String.valueOf(lastPoints), "zyongjin", fmt(last),
                "ljifen", String.valueOf(allPoints), "lyongjin", fmt(all)));
    }

    private static JSONObject withdraw(Map<String, String> p) {
        JSONObject u = user("zjid", p.get("uid"));
        if (u == null || empty(p.get("idcard")) || empty(p.get("way"))) {
            return no();
        }
        BigDecimal amount = money(p.get("money")), balance = money(u.getString("money"));
        if (amount.compareTo(MIN_WITHDRAWAL) < 0 || amount.compareTo(balance) > 0) {
            return no();
        }
        u.put("money", fmt(balance.subtract(amount)));
        table("withdrawals").add(row("zjid", nextId("withdrawals"), "uid", u.getString("zjid"), "money", fmt(amount),
                "way", p.get("way"), "idcard", p.get("idcard"), "status", "1", "createm", now()));
        return ok("");
    }

    /** A share of an article that carries a commission (fmoney) pays it to the user. */
    private static JSONObject share(Map<String, String> p) {
        JSONObject u = user("zjid", p.get("uid"));
        if (u == null || empty(p.get("beanid"))) {
            return no();
        }
        JSONObject a = find("articles", "zjid", p.get("beanid"));
        BigDecimal pay = a == null ? BigDecimal.ZERO : money(a.getString("fmoney"));
        if (pay.signum() > 0) {
            u.put("money", fmt(money(u.getString("money")).add(pay)));
            log(u.getString("zjid"), "分享文章《" + a.getString("title") + "》", pay);
        }
        return ok("");
    }

    private static JSONObject upload(Object[] file, String host) {
        JSONObject o = row("code", "40004");
        if (file != null && ((byte[]) file[1]).length > 0) {
            String name = (++uploadCount) + "_" + String.valueOf(file[0]).replaceAll("[^A-Za-z0-9._-]", "");
            uploads.put(name, (byte[]) file[1]);
            o.put("code", "40000");
            o.put("fileUrl", "http://" + host + "/upload/" + name);
        }
        return o;
    }

    /** Records an order to pay for goods cid (type 1 points mall, 2 distribution mall), less the commission used (yongjin). */
    private static JSONObject order(Map<String, String> p) {
        JSONObject u = user("zjid", p.get("uid"));
        boolean points = "1".equals(p.get("type"));
        JSONObject g = find(points ? "igoods" : "dgoods", "zjid", p.get("cid"));
        BigDecimal yongjin = money(p.get("yongjin"));
        int integral = integer(p.get("integral"));
        if (u == null || g == null || yongjin.compareTo(money(u.getString("money"))) > 0
                || integral > integer(u.getString("integral"))) {
            return null;
        }
        BigDecimal total = money(g.getString("price")).subtract(yongjin).max(BigDecimal.ZERO);
        JSONObject o = row("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (table("orders").size() + 1),
                "uid", u.getString("zjid"), "cid", g.getString("zjid"), "type", points ? "1" : "2", "integral", integral,
                "yongjin", fmt(yongjin), "total_fee", fmt(total), "subject", g.getString(points ? "cname" : "name"),
                "status", "0", "createm", now());
        table("orders").add(o);
        return o;
    }

    /** The Alipay order with the keys AlipayUtils reads; sign = hex SHA-256 of the order string it builds. */
    private static JSONObject alipayOrder(Map<String, String> p) {
        JSONObject o = order(p);
        if (o == null) {
            return no();
        }
        JSONObject a = row("partner", "2088000000000001", "seller_id", "pay@shop.example", "out_trade_no", o.getString("out_trade_no"),
                "subject", o.getString("subject"), "body", o.getString("subject"), "total_fee", o.getString("total_fee"),
                "notify_url", "http://www.app.example/appaipaymobile/notify.ph", "payment_type", "1");
        String info = "_input_charset=\"utf-8\"&body=\"" + a.getString("body") + "\"&it_b_pay=\"30m\"&notify_url=\""
                + a.getString("notify_url") + "\"&out_trade_no=\"" + a.getString("out_trade_no") + "\"&partner=\""
                + a.getString("partner") + "\"&payment_type=\"" + a.getString("payment_type") + "\"&seller_id=\""
                + a.getString("seller_id") + "\"&service=\"mobile.securitypay.pay\"&subject=\"" + a.getString("subject")
                + "\"&total_fee=\"" + a.getString("total_fee") + "\"";
        // Unlike this stub, which signs with a plain hex SHA-256 of the order string, Alipay's
        // mobile.securitypay.pay service checks an RSA signature made with the merchant's private
        // key and sent with sign_type "RSA", so Alipay itself would not accept this sign.
        a.put("sign", sha256(info));
        return ok(a);
    }

    /** The WeChat Pay order; sign = hex SHA-256 of its fields sorted by name, "k=v" joined by "&". */
    private static JSONObject wechatOrder(Map<String, String> p) {
        JSONObject o = order(p);
        if (o == null) {
            return no();
        }
        Map<String, String> w = new TreeMap<>();
        w.put("appid", "wx0000000000000001");
        w.put("partnerid", "1900000001");
        w.put("prepayid", "wx" + o.getString("out_trade_no"));
        w.put("package", "Sign=WXPay");
        w.put("noncestr", Long.toHexString(RANDOM.nextLong()));
        w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : w.entrySet()) {
            s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(w);
        // Unlike this stub, which uses a keyless hex SHA-256 of the sorted "k=v" string, a WeChat
        // Pay app-payment sign is made over the sorted fields with "&key=" and the merchant's API
        // key appended, then hashed (MD5 or HMAC-SHA256) and uppercased, so WeChat Pay itself
        // would not accept this sign.
        answer.put("sign", sha256(s.toString()));
        return ok(answer);
    }

    // ---------------------------------------------------------------- data helpers

    private static JSONObject res(String code, Object value) {
        return row("code", code, "resobj", value == null ? "" : value);
    }

    private static JSONObject ok(Object value) {
        return res("40000", value);
    }

    private static JSONObject no() {
        return res("40004", "");
    }

    private static JSONObject found(JSONObject o) {
        return o == null ? no() : ok(o);
    }

    private static JSONObject row(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONArray table(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            db.put(name, a = new JSONArray());
        }
        return a;
    }

    private static List<JSONObject> rows(String name) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : table(name)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static List<JSONObject> where(String name, String key, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : rows(name)) {
            if (value != null && value.equals(o.getString(key))) {
                list.add(o);
            }
        }
        return list;
    }

    private static JSONObject find(String name, String key, String value) {
        List<JSONObject> list = empty(value) ? new ArrayList<JSONObject>() : where(name, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    private static JSONObject user(String key, String value) {
        return find("users", key, value);
    }

    /** The user as the app sees it (without the password). */
    private static JSONObject userAnswer(JSONObject u) {
        if (u == null) {
            return no();
        }
        JSONObject o = new JSONObject(true);
        o.putAll(u);
        o.remove("pwd");
        return ok(o);
    }

    /** Filters by city (cid) and category (classId) where sent, then gives page currentPage (0-based) when sent. */
    private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject o : list) {
            if (matches(o, "cid", p.get("cid")) && matches(o, "classId", p.get("classId"))) {
                kept.add(o);
            }
        }
        if (empty(p.get("currentPage"))) {
            return kept;
        }
        int from = Math.max(0, integer(p.get("currentPage"))) * PAGE_SIZE;
        return from >= kept.size() ? new ArrayList<JSONObject>() : kept.subList(from, Math.min(kept.size(), from + PAGE_SIZE));
    }

    private static boolean matches(JSONObject o, String key, String wanted) {
        return empty(wanted) || "null".equals(wanted) || !o.containsKey(key) || wanted.equals(o.getString(key));
    }

    /** Newest first, by "createm" (later records first among equal times). */
    private static List<JSONObject> latest(List<JSONObject> list) {
        Collections.reverse(list);
        list.sort((a, b) -> String.valueOf(b.getString("createm")).compareTo(String.valueOf(a.getString("createm"))));
        return list;
    }

    private static String nextId(String name) {
        long max = 0;
        for (JSONObject o : rows(name)) {
            try {
                max = Math.max(max, Long.parseLong(o.getString("zjid")));
            } catch (NumberFormatException e) {
                // ids that are not numbers don't count
            }
        }
        return String.valueOf(max + 1);
    }

    /** An income record (the earnings details). */
    private static void log(String uid, String name, BigDecimal money) {
        table("moneylog").add(row("zjid", nextId("moneylog"), "uid", uid, "name", name, "money", fmt(money),
                "integral", "0", "createm", now()));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String fmt(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int integer(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
