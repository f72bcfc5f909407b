// Stand-in backend of the CRM app for tests and the README start command: session, common, customer, contract and notice endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubserver.Store.*;

final class Api {
    static final String PHONE = "1\\d{10}";

    static void fail(String msg) { throw new StubServer.ApiError("000001", msg); }

    static JsonPrimitive ok() { return new JsonPrimitive("success"); }

    static void register(StubServer srv, Store st) {
        srv.onOpen("auth/login", r -> {
            String account = r.s("username"), pwd = r.s("password");
            if (account == null || account.trim().isEmpty() || pwd == null || pwd.isEmpty()) throw new StubServer.ApiError("-101", "用户名或密码为空");
            JsonObject u = first(st.users, x -> str(x, "account").equals(account.trim()) || str(x, "phone").equals(account.trim()));
            if (u == null) throw new StubServer.ApiError("-102", "用户不存在");
            if (!str(u, "password").equals(StubServer.decrypt(pwd))) throw new StubServer.ApiError("-103", "密码错误");
            return tokenBack(st, u, r.s("imei"));
        });
        srv.onOpen("auth/refresh", r -> {
            String h = r.header("Authorization") != null ? r.header("Authorization") : r.header("X-Authorization");
            String value = h == null ? "" : h.trim().replaceFirst("^Bearer", "").trim();
            JsonObject t = st.token(value, "refresh");
            if (t == null || t.get("revoked").getAsBoolean() || t.get("expires").getAsLong() < System.currentTimeMillis())
                throw new StubServer.ApiError("-206", "refresh token无效 (illegal refresh token)", 401);
            t.addProperty("revoked", true);
            JsonObject u = st.user(t.get("user_id").getAsLong());
            JsonObject out = new JsonObject();
            out.addProperty("access_token", str(st.issue(u, "access"), "token"));
            out.addProperty("refresh_token", str(st.issue(u, "refresh"), "token"));
            out.addProperty("token_type", "bearer");
            out.addProperty("expires_in", st.tokenTtlMillis / 1000);
            return out;
        });
        srv.on("auth/logout", r -> {
            String value = r.bearer().trim().replaceFirst("^Bearer", "").trim();
            JsonObject t = st.token(value, "access");
            t.addProperty("revoked", true);
            if (t.has("refresh")) { JsonObject rt = st.token(str(t, "refresh"), "refresh"); if (rt != null) rt.addProperty("revoked", true); }
            return ok();
        });
        srv.on("crm/getPersonInfo", r -> person(st, r.user));
        srv.on("crm/login", r -> userInfo(st, r));
        srv.on("crm/modifyUserPassword", r -> {
            String oldPwd = StubServer.decrypt(r.need("oldPasswd")), newPwd = StubServer.decrypt(r.need("passwd"));
            if (oldPwd == null || newPwd == null) fail("密码解密失败 (password not encrypted with the app key)");
            if (!oldPwd.equals(str(r.user, "password"))) fail("原密码错误 (old password is wrong)");
            if (newPwd.length() < 6 || newPwd.length() > 18) fail("密码长度为6-18位 (password must be 6-18 characters)");
            r.user.addProperty("password", newPwd);
            return ok();
        });
        srv.on("crm/common/sendVerificationCode", r -> {
            String phone = r.need("telephone");
            if (!phone.matches(PHONE)) fail("手机号格式错误 (not a mobile number)");
            JsonObject other = first(st.users, u -> str(u, "phone").equals(phone) && lng(u, "id") != r.userId());
            if (other != null) fail("该手机号已被绑定 (phone already bound to another account)");
            JsonObject c = new JsonObject();
            c.addProperty("telephone", phone);
            c.addProperty("type", r.s("type"));
            c.addProperty("user_id", r.userId());
            c.addProperty("code", st.code(6));
            c.addProperty("time", System.currentTimeMillis());
            c.addProperty("used", false);
            st.smsCodes.add(c);
            return ok();
        });
        srv.on("crm/modifyPersonInfo", r -> {
            String phone = r.s("phone"), code = r.s("authCode"), avatar = r.s("avatar");
            if (phone != null && !phone.trim().isEmpty()) {
                if (code == null || code.trim().isEmpty()) fail("验证码不能为空 (verification code is required)");
                JsonObject c = null;
                for (JsonObject x : st.smsCodes)
                    if (str(x, "telephone").equals(phone.trim()) && lng(x, "user_id") == r.userId() && !x.get("used").getAsBoolean()) c = x;
                if (c == null || !str(c, "code").equals(code.trim())) fail("验证码错误 (wrong verification code)");
                if (System.currentTimeMillis() - lng(c, "time") > 10 * 60 * 1000) fail("验证码已过期 (verification code expired)");
                c.addProperty("used", true);
                r.user.addProperty("phone", phone.trim());
            }
            if (avatar != null && !avatar.trim().isEmpty()) r.user.addProperty("avatar", avatar.trim());
            return ok();
        });
        srv.on("crm/common/reportVersionInfo", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("user_id", r.userId());
            v.addProperty("type", r.s("type"));
            v.addProperty("imei", r.s("imei"));
            v.addProperty("currentVersion", r.s("currentVersion"));
            v.addProperty("time", System.currentTimeMillis());
            st.versionReports.add(v);
            return ok();
        });
        srv.onOpen("crm/common/checkVersion", r -> {
            int current = r.i("version", 0);
            if (st.version.size() == 0 || current >= lng(st.version, "code")) return null;
            JsonObject v = new JsonObject();
            v.addProperty("name", str(st.version, "name"));
            v.addProperty("code", lng(st.version, "code"));
            v.addProperty("size", str(st.version, "size"));
            v.addProperty("content", str(st.version, "content"));
            v.addProperty("downloadUrl", r.fileUrl(str(st.version, "file")));
            v.addProperty("mustUpdate", current < lng(st.version, "min_code") ? "1" : "0");
            return v;
        });
        srv.on("crm/listCropType", r -> page(r, st.crops, 20));
        srv.on("crm/uploadFile", r -> {
            if (r.files.isEmpty()) fail("没有文件 (no file part)");
            Req.Part p = r.files.containsKey("fileName") ? r.files.get("fileName") : r.files.values().iterator().next();
            String dir = r.s("storagePath") == null ? "files" : r.s("storagePath").replaceAll("^/+|/+$", "");
            String key = dir + "/" + UUID.randomUUID().toString().replace("-", "") + "_" + p.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            st.files.put(key, p.data);
            JsonObject out = new JsonObject();
            out.addProperty("ossKey", key);
            out.addProperty("showUrl", r.fileUrl(key));
            return out;
        });
        srv.onOpen("jimu-point/jimu_point", r -> {
            JsonElement batch;
            try { batch = JsonParser.parseString(r.need("batch")); } catch (RuntimeException e) { throw new StubServer.ApiError("000002", "batch不是JSON数组 (batch must be a JSON array)"); }
            if (!batch.isJsonArray()) throw new StubServer.ApiError("000002", "batch不是JSON数组 (batch must be a JSON array)");
            for (JsonElement e : batch.getAsJsonArray()) if (e.isJsonObject()) st.dcEvents.add(e.getAsJsonObject());
            return new JsonPrimitive(String.valueOf(batch.getAsJsonArray().size()));
        });
        srv.on("crm/listNotice", r -> {
            List<JsonObject> mine = where(st.notices, n -> lng(n, "user_id") == r.userId());
            mine.sort(newest("notice_date", "notice_id"));
            return page(r, mine.stream().map(n -> notice(st, n)).collect(Collectors.toList()), 20);
        });

        srv.on("crm/listCustomer", r -> {
            List<JsonObject> l = where(st.customers, c -> lng(c, "servs_id") == lng(r.user, "servs_id"));
            return page(r, l.stream().map(Api::customer).collect(Collectors.toList()), Integer.MAX_VALUE);
        });
        srv.on("crm/getCustomerInfo", r -> {
            JsonObject c = byId(st.customers, "customer_id", r.id("customerId"));
            if (c == null) fail("客户不存在 (no such customer)");
            JsonObject out = customer(c);
            List<JsonObject> l = where(st.contracts, k -> lng(k, "customer_id") == lng(c, "customer_id") && !k.has("temp"));
            l.sort(newest("sign_date", "contract_id"));
            JsonArray list = new JsonArray();
            for (JsonObject k : l) list.add(contractBean(st, k));
            out.add("contract_list", list);
            return out;
        });
        srv.on("crm/addCustomer", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("customer_id", nextId(st.customers, "customer_id"));
            fillCustomer(st, r, c, -1);
            c.addProperty("sales_id", r.userId());
            c.addProperty("servs_id", lng(r.user, "servs_id"));
            c.addProperty("create_at", System.currentTimeMillis());
            st.customers.add(c);
            return customer(c);
        });
        srv.on("crm/modifyCustomer", r -> {
            JsonObject c = byId(st.customers, "customer_id", r.id("customerId"));
            if (c == null) fail("客户不存在 (no such customer)");
            fillCustomer(st, r, c, lng(c, "customer_id"));
            for (JsonObject k : st.contracts) if (lng(k, "customer_id") == lng(c, "customer_id")) k.addProperty("customer_name", str(c, "customer_name"));
            return ok();
        });

        srv.on("crm/listWaitVerifyContract", r -> contracts(st, r, "1"));
        srv.on("crm/listSalesContractForCrm", r -> contracts(st, r, r.s("contractState")));
        srv.on("crm/getWaitVerifyContractInfo", r -> contractDetail(st, r, contractOr404(st, r.id("contractId"))));
        srv.on("crm/verifyContract", r -> {
            JsonObject k = contractOr404(st, r.id("contractId"));
            if (!str(k, "contract_state").equals("1")) fail("合同不是待审核状态 (contract is not waiting for review)");
            String result = r.need("verifyResult");
            JsonObject n;
            if (result.equals("1")) {
                k.addProperty("contract_state", "2");
                k.remove("reason");
                n = addNotice(st, lng(k, "sales_id"), 1, "您的合同" + str(k, "contract_code") + "审核已经通过", k, 0);
            } else if (result.equals("2")) {
                String reason = r.need("reason");
                k.addProperty("contract_state", "4");
                k.addProperty("reason", reason);
                n = addNotice(st, lng(k, "sales_id"), 1, "您的合同" + str(k, "contract_code") + "审核未通过：" + reason, k, 0);
            } else { fail("verifyResult只能是1或2 (verifyResult must be 1 or 2)"); return null; }
            n.addProperty("verify_status", Integer.parseInt(result));
            k.addProperty("verifier_id", r.userId());
            k.addProperty("verify_at", System.currentTimeMillis());
            return ok();
        });
        srv.on("crm/completeContract", r -> {
            JsonObject k = contractOr404(st, r.id("contractId"));
            if (!str(k, "contract_state").equals("2")) fail("合同不在执行中 (contract is not executing)");
            k.addProperty("contract_state", "3");
            k.addProperty("complete_at", System.currentTimeMillis());
            return ok();
        });
        srv.on("crm/addContract", r -> {
            JsonObject k = new JsonObject();
            k.addProperty("contract_id", nextId(st.contracts, "contract_id"));
            fillContract(st, r, k);
            k.addProperty("servs_id", lng(r.user, "servs_id"));
            k.addProperty("create_at", System.currentTimeMillis());
            k.add("field_ids", new JsonArray());
            st.contracts.add(k);
            return contractBean(st, k);
        });
        srv.on("crm/modifyContract", r -> {
            JsonObject k = contractOr404(st, r.id("contractId"));
            String state = str(k, "contract_state");
            if (!state.equals("4") && !state.equals("1")) fail("只有待修改的合同可以修改 (only contracts waiting for changes can be edited)");
            fillContract(st, r, k);
            k.remove("reason");
            k.addProperty("update_at", System.currentTimeMillis());
            return ok();
        });
        srv.on("crm/listRequirement", r -> {
            long cid = r.id("contractId");
            List<JsonObject> l = where(st.requirements, q -> lng(q, "contract_id") == cid);
            l.sort(newest("create_at", "requirement_id"));
            return page(r, l.stream().map(q -> demandTask(st, r, q)).collect(Collectors.toList()), 20);
        });
        srv.on("crm/createRequirement", r -> {
            JsonObject k = contractOr404(st, r.id("contractId"));
            if (!str(k, "contract_state").equals("2")) fail("合同不在执行中，不能创建需求 (contract is not executing)");
            JsonObject q = WorkApi.newRequirement(st, r, "contract", r.need("requirementName"), r.need("cropType"), parseTime(r.need("workDate")));
            q.addProperty("contract_id", lng(k, "contract_id"));
            q.addProperty("requirement_state", 1);
            q.add("field_ids", array(ids(k, "field_ids")));
            for (JsonObject u : st.users)
                if (lng(u, "servs_id") == lng(k, "servs_id") && u.getAsJsonArray("menus").contains(new JsonPrimitive("/demandDistribution")))
                    addNotice(st, lng(u, "id"), 2, "您有新的需求请查看", k, lng(q, "requirement_id"));
            return ok();
        });
        srv.on("crm/deleteRequirement", r -> {
            JsonObject q = WorkApi.requirementOr404(st, r.id("requirementId"));
            if (lng(q, "requirement_state") != 1) fail("需求已派遣，不能删除 (requirement already dispatched)");
            st.requirements.remove(q);
            return ok();
        });
    }

    static JsonObject tokenBack(Store st, JsonObject u, String imei) {
        JsonObject access = st.issue(u, "access"), refresh = st.issue(u, "refresh");
        access.addProperty("refresh", str(refresh, "token"));
        access.addProperty("imei", imei);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", str(access, "token"));
        t.addProperty("refresh_token", str(refresh, "token"));
        t.addProperty("token_type", "bearer");
        t.addProperty("expires_in", st.tokenTtlMillis / 1000);
        t.addProperty("user_id", lng(u, "id"));
        t.addProperty("username", str(u, "account"));
        JsonArray menus = new JsonArray();
        int i = 1;
        for (JsonElement m : u.getAsJsonArray("menus")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i++);
            o.addProperty("url", m.getAsString());
            o.addProperty("name", m.getAsString().substring(1));
            menus.add(o);
        }
        t.add("menus", menus);
        return t;
    }

    static JsonObject person(Store st, JsonObject u) {
        JsonObject p = new JsonObject();
        JsonObject team = st.teamOf(lng(u, "id"));
        p.addProperty("id", lng(u, "id"));
        p.addProperty("user_name", str(u, "account"));
        p.addProperty("real_name", str(u, "real_name"));
        p.addProperty("name", str(u, "real_name"));
        p.addProperty("phone", str(u, "phone"));
        p.addProperty("avatar", str(u, "avatar"));
        p.addProperty("role_id", str(u, "role_id"));
        p.addProperty("role_name", str(u, "role_name"));
        p.addProperty("servs_id", lng(u, "servs_id"));
        p.addProperty("servs", str(st.servsOf(u), "servs_name"));
        p.addProperty("team_id", team == null ? 0 : lng(team, "team_id"));
        p.addProperty("canDivideTask", u.get("can_divide_task").getAsBoolean());
        p.addProperty("can_divide_task", u.get("can_divide_task").getAsBoolean());
        return p;
    }

    static JsonObject userInfo(Store st, Req r) {
        JsonObject u = r.user, o = new JsonObject();
        long servs = lng(u, "servs_id"), id = lng(u, "id");
        o.addProperty("user_id", id);
        o.addProperty("servs_id", servs == 0 ? "" : String.valueOf(servs));
        o.addProperty("user_name", str(u, "real_name"));
        o.addProperty("user_tel", str(u, "phone"));
        o.addProperty("user_role_id", str(u, "role_id"));
        o.addProperty("user_role_name", str(u, "role_name"));
        o.addProperty("user_pic", r.fileUrl(str(u, "avatar")));
        o.addProperty("avatar", r.fileUrl(str(u, "avatar")));
        o.addProperty("new_notice_count", where(st.notices, n -> lng(n, "user_id") == id).size());
        o.addProperty("wait_verify_count", where(st.contracts, k -> lng(k, "servs_id") == servs && str(k, "contract_state").equals("1") && !k.has("temp")).size());
        o.addProperty("wait_update_count", where(st.contracts, k -> lng(k, "servs_id") == servs && str(k, "contract_state").equals("4") && !k.has("temp")).size());
        o.addProperty("wait_assign_count", where(st.requirements, q -> lng(q, "servs_id") == servs && lng(q, "requirement_state") == 1 && str(q, "kind").equals("contract")).size());
        return o;
    }

    static JsonObject addNotice(Store st, long userId, int type, String content, JsonObject contract, long requirementId) {
        JsonObject n = new JsonObject();
        n.addProperty("notice_id", nextId(st.notices, "notice_id"));
        n.addProperty("user_id", userId);
        n.addProperty("notice_type", type);
        n.addProperty("notice_content", content);
        n.addProperty("notice_date", System.currentTimeMillis());
        n.addProperty("contract_id", contract == null ? 0 : lng(contract, "contract_id"));
        n.addProperty("contract_requirement_id", requirementId);
        st.notices.add(n);
        return n;
    }

    static JsonObject notice(Store st, JsonObject n) {
        JsonObject o = n.deepCopy(), k = st.contract(lng(n, "contract_id"));
        o.remove("user_id");
        o.addProperty("notice_id", str(n, "notice_id"));
        o.addProperty("notice_date", minute(lng(n, "notice_date")));
        o.addProperty("contract_id", str(n, "contract_id"));
        o.addProperty("contract_work_state", k == null ? lng(n, "contract_work_state") : lng(k, "contract_state"));
        return o;
    }

    static JsonObject customer(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"customer_id", "customer_name", "customer_type", "customer_value", "contact_name", "contact_tel", "sales_id"}) o.add(k, c.get(k));
        return o;
    }

    static void fillCustomer(Store st, Req r, JsonObject c, long self) {
        String name = r.need("customerName"), tel = r.need("contactTel"), type = r.need("customerType"), value = r.need("customerValue");
        if (!tel.matches(PHONE)) fail("联系电话格式错误 (contactTel is not a mobile number)");
        if (!type.matches("[12]")) fail("客户类型无效 (customerType must be 1 or 2)");
        if (!value.matches("[234]")) fail("客户价值无效 (customerValue must be 2, 3 or 4)");
        if (first(st.customers, x -> str(x, "customer_name").equals(name) && lng(x, "customer_id") != self) != null) fail("客户名称已存在 (customer name already exists)");
        c.addProperty("customer_name", name);
        c.addProperty("contact_name", r.opt("contactName"));
        c.addProperty("contact_tel", tel);
        c.addProperty("customer_type", type);
        c.addProperty("customer_value", value);
    }

    static JsonObject contractOr404(Store st, long id) {
        JsonObject k = st.contract(id);
        if (k == null) fail("合同不存在 (no such contract)");
        return k;
    }

    static JsonArray contracts(Store st, Req r, String state) {
        String servsParam = r.s("servsId");
        long servs = servsParam == null || servsParam.trim().isEmpty() ? lng(r.user, "servs_id") : r.id("servsId");
        List<JsonObject> l = where(st.contracts, k -> !k.has("temp") && lng(k, "servs_id") == servs
                && (state == null || state.trim().isEmpty() || str(k, "contract_state").equals(state.trim()))
                && (matches(r.s("searchKey"), k, "contract_code", "customer_name", "contact_name", "contact_tel")
                || matches(r.s("searchKey"), salesOf(st, k), "real_name")));
        String key = r.s("sortKey") == null ? "" : r.s("sortKey");
        Comparator<JsonObject> c;
        if (key.equals("1")) c = Comparator.comparingLong(k -> lng(k, "sign_date"));
        else if (key.equals("2")) c = Comparator.comparingDouble(k -> num(k, "total_price"));
        else if (key.equals("3")) c = Comparator.comparingDouble(k -> num(k, "contract_area"));
        else c = Comparator.comparingLong(k -> lng(k, "create_at"));
        c = c.thenComparingLong(k -> lng(k, "contract_id"));
        if (!"1".equals(r.s("sortType"))) c = c.reversed();
        l.sort(c);
        return page(r, l.stream().map(k -> contractBean(st, k)).collect(Collectors.toList()), 10);
    }

    static JsonObject salesOf(Store st, JsonObject k) { return st.user(lng(k, "sales_id")); }

    static JsonObject contractBean(Store st, JsonObject k) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"contract_id", "contract_code", "contract_state", "customer_id", "customer_name", "contact_name", "contact_tel", "total_price", "contract_area", "sales_id"})
            o.addProperty(f, str(k, f));
        o.addProperty("contract_work_state", str(k, "contract_state"));
        o.addProperty("sales_name", str(salesOf(st, k), "real_name"));
        o.addProperty("sign_date", lng(k, "sign_date"));
        o.addProperty("contract_sign_date", lng(k, "sign_date"));
        o.addProperty("contract_begin_date", lng(k, "begin_date"));
        o.addProperty("contract_end_date", lng(k, "end_date"));
        return o;
    }

    static JsonObject contractDetail(Store st, Req r, JsonObject k) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"contract_code", "contract_state", "customer_name", "contact_name", "contact_tel", "customer_id", "customer_id_no", "work_times",
                "pre_price", "total_price", "contract_area", "work_address", "remark", "contract_paper_imgs", "reason", "fields"})
            if (k.has(f)) o.addProperty(f, str(k, f));
        for (String f : new String[]{"contract_id", "work_type", "price_type", "id_no_type", "sales_id"}) o.addProperty(f, lng(k, f));
        for (String f : new String[]{"begin_date", "end_date", "sign_date"}) o.addProperty(f, lng(k, f) == 0 ? "" : String.valueOf(lng(k, f)));
        o.addProperty("sales_name", str(salesOf(st, k), "real_name"));
        JsonArray fl = new JsonArray();
        for (long fid : ids(k, "field_ids")) fl.add(fieldBean(r, st.field(fid)));
        o.add("field_list", fl);
        o.addProperty("show_contract_paper_imgs", java.util.Arrays.stream(str(k, "contract_paper_imgs").split(","))
                .filter(s -> !s.trim().isEmpty()).map(s -> r.fileUrl(s.trim())).collect(Collectors.joining(",")));
        return o;
    }

    static JsonObject fieldBean(Req r, JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("field_id", lng(f, "field_id"));
        o.addProperty("field_name", str(f, "field_name"));
        o.addProperty("field_pic", r.fileUrl(str(f, "field_pic")));
        o.addProperty("field_area", str(f, "field_area"));
        return o;
    }

    static void fillContract(Store st, Req r, JsonObject k) {
        String code = r.need("contractCode");
        long self = lng(k, "contract_id");
        if (first(st.contracts, x -> str(x, "contract_code").equals(code) && lng(x, "contract_id") != self) != null) fail("合同编号已存在 (contract code already exists)");
        String tel = r.need("contactTel");
        if (!tel.matches(PHONE) && !tel.matches("(0\\d{2,3}-?)?\\d{7,8}")) fail("联系电话格式错误 (contactTel is neither a mobile nor a landline number)");
        long begin = parseTime(r.need("beginTime")), end = parseTime(r.need("endTime")), sign = parseTime(r.need("signTime"));
        if (end < begin) fail("结束日期不能早于开始日期 (endTime is before beginTime)");
        double total = number(r.need("contractTotalPrice"), "contractTotalPrice"), pre = r.s("prePay") == null || r.s("prePay").trim().isEmpty() ? 0 : number(r.s("prePay"), "prePay");
        // priceType 1 is a unit price per mu: the contract total is then price x area
        if (pre > (r.i("priceType", 1) == 1 ? total * number(r.need("workArea"), "workArea") : total)) fail("预付款不能大于合同总价 (prePay exceeds the total price)");
        long customerId = r.i("customerId", 0);
        String name = r.need("customerName");
        if (byId(st.customers, "customer_id", customerId) == null) {
            JsonObject byName = first(st.customers, c -> str(c, "customer_name").equals(name));
            customerId = byName == null ? 0 : lng(byName, "customer_id");
        }
        k.addProperty("contract_code", code);
        k.addProperty("contract_state", "1");
        k.addProperty("customer_id", customerId);
        k.addProperty("customer_name", name);
        k.addProperty("contact_tel", tel);
        k.addProperty("id_no_type", r.i("idNoType", 1));
        k.addProperty("price_type", r.i("priceType", 1));
        k.addProperty("work_type", r.i("workType", 1));
        k.addProperty("begin_date", begin);
        k.addProperty("end_date", end);
        k.addProperty("sign_date", sign);
        k.addProperty("total_price", two(total));
        k.addProperty("pre_price", two(pre));
        for (String[] p : new String[][]{{"contactName", "contact_name"}, {"customerIdNo", "customer_id_no"}, {"workAddress", "work_address"}, {"workTimes", "work_times"}, {"fields", "fields"}, {"workArea", "contract_area"}, {"remark", "remark"}, {"paperContractImgs", "contract_paper_imgs"}})
            k.addProperty(p[1], r.opt(p[0]));
        for (String img : str(k, "contract_paper_imgs").split(","))
            if (!img.trim().isEmpty() && !st.files.containsKey(img.trim())) fail("合同图片不存在 (unknown paper image " + img.trim() + ")");
        k.addProperty("sales_id", r.i("salesId", 0) > 0 && st.user(r.i("salesId", 0)) != null ? r.i("salesId", 0) : r.userId());
    }

    static double number(String s, String name) {
        try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { fail(name + "不是数字 (" + name + " is not a number)"); return 0; }
    }

    static JsonObject demandTask(Store st, Req r, JsonObject q) {
        JsonObject o = new JsonObject(), t = st.team(lng(q, "team_id"));
        o.addProperty("requirement_id", str(q, "requirement_id"));
        o.addProperty("requirements_name", str(q, "requirements_name"));
        o.addProperty("crop_type", str(q, "crop_type"));
        o.addProperty("create_at", str(q, "create_at"));
        o.addProperty("work_date_miles", str(q, "work_date"));
        o.addProperty("team_id", t == null ? "" : str(t, "team_id"));
        o.addProperty("team_name", t == null ? "" : str(t, "team_name"));
        o.addProperty("requirement_state", str(q, "requirement_state"));
        JsonArray fl = new JsonArray();
        for (long fid : ids(q, "field_ids")) fl.add(fieldBean(r, st.field(fid)));
        o.addProperty("field_count", fl.size());
        o.add("field_list", fl);
        return o;
    }
}
