/*
 * Stand-in for the recharge server that the app calls over HTTPS (it can't be had here).
 * A small working server on the JDK's HttpServer, bound to 127.0.0.1: it answers the calls the app
 * makes, by the path's last segment and the query, whatever the host name, from the starting data in
 * stubs/recharge-data.json, kept in memory after that. The OTPs it would text are printed on its console.
 * The app reaches it through the JVM's https.proxyHost/https.proxyPort: port() is a proxy that takes the
 * CONNECT, ends the TLS with a certificate made by keytool for the app's two host names, and hands the
 * requests on to the HttpServer. The JVM's HTTPS connections trust that certificate, as a phone trusts
 * the real server's.
 */
package recharge;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class RechargeServer {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static SSLContext tls;

    private final HttpServer server;
    private final ServerSocket proxy;
    private final JSONObject data;
    // what is waiting for an OTP ("cust:<mobile>" or "ben:<id>") -> {reqno, otp}
    private final Map<String, String[]> pendingOtps = new HashMap<>();
    // the SMS stand-in: mobile -> the last OTP texted to it
    private final Map<String, String> texted = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    private RechargeServer(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public static RechargeServer start(String dataFile) throws IOException, JSONException {
        RechargeServer stub = new RechargeServer(dataFile);
        stub.server.start();
        stub.tls();
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = stub.proxy.accept();
                    daemon(() -> stub.tunnel(client));
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        accept.setDaemon(true);
        accept.start();
        return stub;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    // The certificate for the app's host names, made once a run, trusted by this JVM's HTTPS connections
    private synchronized void tls() throws IOException {
        if (tls != null) return;
        try {
            File store = File.createTempFile("recharge-tls", ".p12");
            store.delete();
            store.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "recharge",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=recharge.example",
                    "-ext", "SAN=dns:recharge.example,dns:recharge-portal.example", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "recharge").inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "recharge".toCharArray());
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("recharge", keys.getCertificate("recharge"));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, "recharge".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            tls = context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    // One proxied connection: answers its CONNECT, ends the TLS, and pipes the requests to the HttpServer and back
    private void tunnel(Socket client) {
        try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            int ends = 0;
            while (ends < 4) {
                int b = in.read();
                if (b < 0) return;
                ends = b == (ends % 2 == 0 ? '\r' : '\n') ? ends + 1 : b == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket secure = tls.getSocketFactory().createSocket(client, null, true);
            daemon(() -> pipe(secure, plain));
            pipe(plain, secure);
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    // What the customer would read in the SMS
    public synchronized String otpSentTo(String mobile) {
        return texted.get(mobile);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JSONObject answer;
        try {
            JSONObject retailer = retailer(q);
            switch (call) {
                case "ValidateCustomer": answer = validateCustomer(retailer, q); break;
                case "ResendOtp": answer = resendOtp(retailer, q); break;
                case "VerifyCustomer": answer = verifyCustomer(retailer, q); break;
                case "Banklist": answer = bankList(retailer); break;
                case "AddRecipient": answer = addRecipient(retailer, q); break;
                case "VerifyBeneficiary": answer = verifyBeneficiary(retailer, q); break;
                case "DMRCharges": answer = charges(retailer, q); break;
                case "SendMoney": answer = sendMoney(retailer, q); break;
                case "DMRTransactionListByDateIdandGateWay": answer = transactions(retailer, q); break;
                case "CreditList": answer = creditList(retailer); break;
                default: answer = null;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = (answer == null ? "Unknown call " + call : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                q.put(eq < 0 ? pair : pair.substring(0, eq), value);
            }
        }
        return q;
    }

    private JSONObject retailer(Map<String, String> q) throws JSONException {
        JSONArray retailers = data.getJSONArray("retailers");
        for (int i = 0; i < retailers.length(); i++) {
            JSONObject r = retailers.getJSONObject(i);
            if (r.getString("mobile").equals(q.get("MobileNo")) && r.getString("pin").equals(q.get("PinNo"))) return r;
        }
        return null;
    }

    private JSONObject customer(String key, String value) throws JSONException {
        JSONArray customers = data.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getString(key).equals(value)) return customers.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject beneficiary(JSONObject customer, String id) throws JSONException {
        JSONArray list = customer.getJSONArray("beneficiaries");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject answer(String statusKey, String status, String messageKey, String message) throws JSONException {
        return new JSONObject().put(statusKey, status).put(messageKey, message);
    }

    // The failure of the calls whose status is told twice, at the top and inside Data
    private static JSONObject nested(String status, String message) throws JSONException {
        return answer("status", status, "message", message).put("Data", answer("status", status, "message", message));
    }

    private static final String NO_RETAILER = "Invalid MobileNo or PinNo";

    private JSONArray beneficiaries(JSONObject customer) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray list = customer.getJSONArray("beneficiaries");
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = new JSONObject(list.getJSONObject(i).toString());
            for (String key : new String[]{"last_success_name", "last_success_date", "last_success_imps"}) {
                b.put(key, b.optString(key));
            }
            out.put(b.put("imps", "1"));
        }
        return out;
    }

    private JSONObject validateCustomer(JSONObject retailer, Map<String, String> q) throws JSONException {
        if (retailer == null) return answer("status", "False", "message", NO_RETAILER);
        JSONObject c = customer("mobile", q.get("mobilenumber"));
        if (c == null) return nested("False", "Customer not found, please register the customer");
        JSONObject remitter = new JSONObject().put("id", c.getString("id")).put("mobile", c.getString("mobile"))
                .put("consumedlimit", String.valueOf(c.getInt("consumedlimit")))
                .put("remaininglimit", String.valueOf(c.getInt("remaininglimit")));
        JSONObject details = new JSONObject().put("remitter", new JSONArray().put(remitter)).put("beneficiary", beneficiaries(c));
        boolean verified = c.getBoolean("verified");
        String message = verified ? "Customer found" : "Customer not verified, verify with the OTP";
        return answer("status", "True", "message", message)
                .put("Data", answer("status", verified ? "True" : "False", "message", message).put("Data", details));
    }

    private String textOtp(String pendingKey, String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        String reqno = String.valueOf(nextId++);
        pendingOtps.put(pendingKey, new String[]{reqno, otp});
        texted.put(mobile, otp);
        System.out.println("[SMS to " + mobile + "] Your OTP is " + otp);
        return reqno;
    }

    private boolean otpMatches(String pendingKey, String reqno, String otp) {
        String[] pending = pendingOtps.get(pendingKey);
        boolean ok = pending != null && (reqno == null || pending[0].equals(reqno)) && pending[1].equals(otp);
        if (ok) pendingOtps.remove(pendingKey);
        return ok;
    }

    private JSONObject resendOtp(JSONObject retailer, Map<String, String> q) throws JSONException {
        JSONObject c = customer("mobile", q.get("mobilenumber"));
        if (retailer == null || c == null) {
            return answer("Status", "False", "Message", retailer == null ? NO_RETAILER : "Customer not found").put("Data", new JSONArray());
        }
        String reqno = textOtp("cust:" + c.getString("mobile"), c.getString("mobile"));
        return answer("Status", "True", "Message", "OTP sent to " + c.getString("mobile"))
                .put("Data", new JSONArray().put(new JSONObject().put("Rcode", reqno)));
    }

    private JSONObject verifyCustomer(JSONObject retailer, Map<String, String> q) throws JSONException {
        JSONObject c = customer("mobile", q.get("mobilenumber"));
        if (retailer == null || c == null || !otpMatches("cust:" + c.getString("mobile"), q.get("reqno"), q.get("otp"))) {
            return answer("Status", "False", "Message", retailer == null ? NO_RETAILER : "Invalid OTP").put("Data", new JSONArray());
        }
        c.put("verified", true);
        return answer("Status", "True", "Message", "Customer verified, wallet opened")
                .put("Data", new JSONArray().put(new JSONObject().put("BENEFICIARY_DATA", beneficiaries(c))));
    }

    private JSONObject bankList(JSONObject retailer) throws JSONException {
        if (retailer == null) return answer("status", "False", "message", NO_RETAILER).put("data", new JSONArray());
        return answer("status", "True", "message", "Bank list").put("data", data.getJSONArray("banks"));
    }

    private JSONObject addRecipient(JSONObject retailer, Map<String, String> q) throws JSONException {
        JSONObject c = customer("id", q.get("RemId"));
        if (retailer == null || c == null) {
            return answer("status", "False", "message", retailer == null ? NO_RETAILER : "Remitter not found").put("Data", new JSONObject());
        }
        String bank = "";
        JSONArray banks = data.getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).getString("branch_ifsc").equalsIgnoreCase(q.get("ifsc"))) bank = banks.getJSONObject(i).getString("bank_name");
        }
        String id = "B" + (200 + nextId++);
        c.getJSONArray("beneficiaries").put(new JSONObject().put("id", id)
                .put("name", (q.get("FirstName") + " " + q.get("LastName")).trim()).put("mobile", q.get("benmobileno"))
                .put("account", q.get("AccountNumber")).put("ifsc", q.get("ifsc")).put("bank", bank).put("status", "0"));
        textOtp("ben:" + id, c.getString("mobile"));
        JSONObject added = new JSONObject().put("remitter", new JSONObject().put("id", c.getString("id")))
                .put("beneficiary", new JSONObject().put("id", id));
        return answer("status", "True", "message", "Beneficiary added, OTP sent to " + c.getString("mobile"))
                .put("Data", new JSONObject().put("data", added));
    }

    private JSONObject verifyBeneficiary(JSONObject retailer, Map<String, String> q) throws JSONException {
        JSONObject c = customer("id", q.get("remid"));
        JSONObject b = c == null ? null : beneficiary(c, q.get("benid"));
        if (retailer == null) return answer("status", "False", "message", NO_RETAILER);
        if (b == null || !otpMatches("ben:" + b.getString("id"), null, q.get("otp"))) return answer("status", "False", "message", "Invalid OTP");
        b.put("status", "1");
        return answer("status", "True", "message", "Beneficiary verified successfully");
    }

    private static int amount(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JSONObject charges(JSONObject retailer, Map<String, String> q) throws JSONException {
        int amount = amount(q.get("Amount"));
        if (retailer == null || amount <= 0) {
            return answer("Status", "False", "Message", retailer == null ? NO_RETAILER : "Invalid amount").put("DMRCharge", "0");
        }
        JSONObject rule = data.getJSONObject("chargeRule");
        long charge = Math.max(rule.getLong("minimum"), (long) Math.ceil(amount * rule.getDouble("percent") / 100));
        return answer("Status", "True", "Message", "Charge for Rs." + amount).put("DMRCharge", String.valueOf(charge));
    }

    private JSONObject sendMoney(JSONObject retailer, Map<String, String> q) throws JSONException {
        if (retailer == null) return nested("False", NO_RETAILER);
        if (!retailer.getString("pin").equals(q.get("pinnumber"))) return nested("False", "Invalid PIN");
        JSONObject sender = customer("mobile", q.get("sndrmobile"));
        if (sender == null || !sender.getBoolean("verified")) return nested("False", "Sender not found or not verified");
        JSONObject b = beneficiary(sender, q.get("benid"));
        if (b == null || !"1".equals(b.getString("status"))) return nested("False", "Beneficiary not found or not verified");
        String service = "2".equals(q.get("servicename")) ? "IMPS" : "1".equals(q.get("servicename")) ? "NEFT" : null;
        int amount = amount(q.get("Amount"));
        if (service == null || amount <= 0) return nested("False", "Invalid amount or service");
        if (amount > sender.getInt("remaininglimit")) return nested("False", "Amount exceeds the remaining limit");

        sender.put("consumedlimit", sender.getInt("consumedlimit") + amount);
        sender.put("remaininglimit", sender.getInt("remaininglimit") - amount);
        String ipayId = "IP" + (100000 + nextId++);
        String now = new SimpleDateFormat(DATE_TIME).format(new Date());
        b.put("last_success_name", b.getString("name")).put("last_success_date", now).put("last_success_imps", ipayId);
        retailer.getJSONArray("transfers").put(new JSONObject().put("sender", sender.getString("mobile")).put("benid", b.getString("id"))
                .put("Amount", String.valueOf(amount)).put("ServiceName", service).put("TransactionStatus", "0")
                .put("CreatedDate", now).put("ipay_id", ipayId));
        String message = "Transaction Successful";
        return answer("status", "True", "message", message)
                .put("Data", answer("status", "True", "message", message).put("Data", new JSONObject().put("ipay_id", ipayId)));
    }

    private JSONObject transactions(JSONObject retailer, Map<String, String> q) throws JSONException {
        if (retailer == null) return answer("Status", "False", "Message", NO_RETAILER).put("Data", new JSONArray());
        LocalDate start, end;
        try {
            start = LocalDate.parse(q.get("StartDate"));
            end = LocalDate.parse(q.get("EndDate"));
        } catch (RuntimeException e) {
            return answer("Status", "False", "Message", "Invalid dates").put("Data", new JSONArray());
        }
        JSONArray rows = new JSONArray();
        JSONArray transfers = retailer.getJSONArray("transfers");
        for (int i = 0; i < transfers.length(); i++) {
            JSONObject t = transfers.getJSONObject(i);
            LocalDate day = LocalDate.parse(t.getString("CreatedDate").substring(0, 10));
            if (day.isBefore(start) || day.isAfter(end)) continue;
            JSONObject sender = customer("mobile", t.getString("sender"));
            JSONObject b = beneficiary(sender, t.getString("benid"));
            long millis;
            try {
                millis = new SimpleDateFormat(DATE_TIME).parse(t.getString("CreatedDate")).getTime();
            } catch (java.text.ParseException e) {
                throw new JSONException(e.toString());
            }
            String id = String.valueOf(i + 1);
            String status = t.getString("TransactionStatus");
            rows.put(new JSONObject().put("Id", id).put("MobileNo", sender.getString("mobile")).put("RecipientId", b.getString("id"))
                    .put("recipient_mobile", b.getString("mobile")).put("recipient_name", b.getString("name"))
                    .put("accountno", b.getString("account")).put("bankName", b.getString("bank")).put("ifsc", b.getString("ifsc"))
                    .put("Amount", t.getString("Amount")).put("ServiceName", t.getString("ServiceName"))
                    .put("MDSName", retailer.getString("MDSName")).put("DistName", retailer.getString("DistName"))
                    .put("CreateByUserName", retailer.getString("name")).put("CreatedDate", "/Date(" + millis + ")/")
                    .put("RechargeId", "RC" + id).put("TransactionId", t.optString("ipay_id", "IP" + id))
                    .put("BankRefrenceNo", "0".equals(status) ? "BR" + id : "").put("TransactionStatus", status)
                    .put("recipient_id_type", "ACC"));
        }
        return answer("Status", "True", "Message", rows.length() + " transactions").put("Data", rows);
    }

    private JSONObject creditList(JSONObject retailer) throws JSONException {
        if (retailer == null) return answer("Status", "False", "Message", NO_RETAILER).put("Data", new JSONArray());
        return answer("Status", "True", "Message", "Credit list").put("Data", retailer.getJSONArray("credits"));
    }
}
