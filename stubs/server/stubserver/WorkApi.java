// Stand-in backend of the CRM app for tests and the README start command: requirement, dispatch, task and team-work endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Api.fail;
import static stubserver.Api.ok;
import static stubserver.Store.*;

final class WorkApi {
    static void register(StubServer srv, Store st) {
        srv.on("crm/listWaitAssignRequirement", r -> {
            List<JsonObject> l = where(st.requirements, q -> str(q, "kind").equals("contract") && lng(q, "requirement_state") == 1
                    && lng(q, "servs_id") == lng(r.user, "servs_id") && matches(r.s("searchKey"), q, "requirements_name", "crop_type"));
            l.sort(newest("create_at", "requirement_id"));
            return page(r, l.stream().map(q -> {
                JsonObject o = new JsonObject(), k = st.contract(lng(q, "contract_id"));
                for (String f : new String[]{"requirement_id", "requirements_name", "crop_type", "create_at", "contract_id"}) o.addProperty(f, str(q, f));
                o.addProperty("contract_code", str(k, "contract_code"));
                o.addProperty("work_date_miles", str(q, "work_date"));
                return o;
            }).collect(Collectors.toList()), 20);
        });
        srv.on("crm/listTeam", r -> {
            long servs = r.s("servsId") == null ? lng(r.user, "servs_id") : r.id("servsId");
            JsonArray out = new JsonArray();
            for (JsonObject t : where(st.teams, t -> lng(t, "servs_id") == servs)) {
                JsonObject o = new JsonObject(), leader = st.user(lng(t, "leader_id"));
                o.addProperty("team_id", str(t, "team_id"));
                o.addProperty("team_name", str(t, "team_name"));
                o.addProperty("team_person_count", teamPeople(st, t).size());
                o.addProperty("team_leader", str(leader, "real_name"));
                o.addProperty("leader_tel", str(leader, "phone"));
                out.add(o);
            }
            return out;
        });
        srv.on("crm/assignRequirementToTeam", r -> {
            JsonObject q = requirementOr404(st, r.id("requirementId")), t = st.team(r.id("teamId"));
            if (t == null) fail("团队不存在 (no such team)");
            if (lng(q, "requirement_state") != 1) fail("需求已派遣 (requirement already dispatched)");
            q.addProperty("team_id", lng(t, "team_id"));
            q.addProperty("requirement_state", 2);
            q.addProperty("dispatch_at", System.currentTimeMillis());
            Api.addNotice(st, lng(t, "leader_id"), 2, "您有新的需求请查看", st.contract(lng(q, "contract_id")), lng(q, "requirement_id"));
            return ok();
        });
        srv.on("crm/getTeamMembers", r -> {
            JsonObject t = r.s("teamId") == null || r.s("teamId").trim().isEmpty() ? st.teamOf(r.userId()) : st.team(r.id("teamId"));
            JsonArray out = new JsonArray();
            if (t != null) for (JsonObject m : teamPeople(st, t)) out.add(m);
            return out;
        });
        srv.on("crm/listTempRequirementV2", r -> {
            String s = r.s("st");
            List<JsonObject> l = where(st.requirements, q -> str(q, "kind").equals("temp") && lng(q, "servs_id") == lng(r.user, "servs_id")
                    && (s == null || s.isEmpty() || (s.equals("F") == (lng(q, "requirement_state") == 4))));
            l.sort(newest("create_at", "requirement_id"));
            return page(r, l.stream().map(q -> {
                JsonObject o = new JsonObject(), k = st.contract(lng(q, "contract_id"));
                o.addProperty("requirement_id", lng(q, "requirement_id"));
                o.addProperty("contract_id", lng(k, "contract_id"));
                o.addProperty("contract_code", str(k, "contract_code"));
                o.addProperty("contract_state", str(k, "contract_state"));
                o.addProperty("requirement_name", str(q, "requirements_name"));
                o.addProperty("crop_type", str(q, "crop_type"));
                o.addProperty("create_at", str(q, "create_at"));
                o.addProperty("work_date", day(lng(q, "work_date")));
                o.addProperty("op_name", opNames(st, q));
                o.addProperty("customer_name", str(k, "customer_name"));
                o.addProperty("contact_tel", str(k, "contact_tel"));
                o.addProperty("requirement_state", lng(q, "requirement_state"));
                return o;
            }).collect(Collectors.toList()), 20);
        });
        srv.on("crm/createTempContractRequirement", r -> {
            String name = r.need("requirementName"), customer = r.need("customerName"), tel = r.need("contactTel");
            if (!tel.matches(Api.PHONE)) fail("联系电话格式错误 (contactTel is not a mobile number)");
            long work = parseTime(r.need("workDate"));
            JsonObject k = new JsonObject(), team = st.teamOf(r.userId());
            long cid = nextId(st.contracts, "contract_id");
            k.addProperty("contract_id", cid);
            k.addProperty("contract_code", String.format("LS%s%03d", day(System.currentTimeMillis()).substring(0, 4), where(st.contracts, c -> c.has("temp")).size() + 1));
            k.addProperty("contract_state", "2");
            k.addProperty("temp", true);
            k.addProperty("customer_id", 0);
            JsonObject known = first(st.customers, c -> str(c, "customer_name").equals(customer));
            if (known != null) k.addProperty("customer_id", lng(known, "customer_id"));
            k.addProperty("customer_name", customer);
            k.addProperty("contact_name", customer);
            k.addProperty("contact_tel", tel);
            k.addProperty("begin_date", work);
            k.addProperty("end_date", work);
            k.addProperty("sign_date", System.currentTimeMillis());
            k.addProperty("work_times", r.s("workTimes") == null ? "1" : r.s("workTimes"));
            k.addProperty("total_price", "0.00");
            k.addProperty("contract_area", "0");
            k.addProperty("sales_id", r.userId());
            k.addProperty("servs_id", lng(r.user, "servs_id"));
            k.addProperty("create_at", System.currentTimeMillis());
            k.add("field_ids", new JsonArray());
            st.contracts.add(k);
            JsonObject q = newRequirement(st, r, "temp", name, r.need("cropType"), work);
            q.addProperty("contract_id", cid);
            q.addProperty("requirement_state", 3);
            q.addProperty("team_id", team == null ? 0 : lng(team, "team_id"));
            JsonArray ops = new JsonArray();
            ops.add(r.userId());
            q.add("op_ids", ops);
            return ok();
        });
        srv.on("crm/completeRequirementCheck", r -> {
            List<JsonObject> open = where(st.tasks, t -> lng(t, "requirement_id") == lng(requirementOr404(st, r.id("requirementId")), "requirement_id") && !str(t, "state").equals("F"));
            return new JsonPrimitive(first(open, t -> str(t, "state").equals("E")) != null ? 1 : open.isEmpty() ? 0 : 2);
        });
        srv.on("crm/completeRequirement", r -> {
            JsonObject q = requirementOr404(st, r.id("requirementId"));
            if (lng(q, "requirement_state") == 4) fail("需求已完成 (requirement already finished)");
            if (lng(q, "requirement_state") == 1) fail("需求尚未派遣 (requirement not dispatched yet)");
            long now = System.currentTimeMillis();
            for (JsonObject t : st.tasks)
                if (lng(t, "requirement_id") == lng(q, "requirement_id") && !str(t, "state").equals("F")) {
                    t.addProperty("state", "F");
                    t.addProperty("end_at", now);
                    t.addProperty("reason", "需求被强制完成 (requirement force-completed)");
                }
            q.addProperty("requirement_state", 4);
            q.addProperty("complete_at", now);
            return ok();
        });
        srv.on("crm/listWaitAssignOpRequirement", r -> {
            int state = r.i("type", 1) == 2 ? 3 : 2;
            List<Long> myTeams = where(st.teams, t -> lng(t, "leader_id") == r.userId()).stream().map(t -> lng(t, "team_id")).collect(Collectors.toList());
            List<JsonObject> l = where(st.requirements, q -> lng(q, "requirement_state") == state && myTeams.contains(lng(q, "team_id"))
                    && matches(r.s("searchKey"), q, "requirements_name", "crop_type"));
            l.sort(newest("create_at", "requirement_id"));
            return page(r, l.stream().map(q -> {
                JsonObject o = new JsonObject(), k = st.contract(lng(q, "contract_id")), sales = k == null ? null : st.user(lng(k, "sales_id"));
                o.addProperty("requirement_id", lng(q, "requirement_id"));
                o.addProperty("team_id", lng(q, "team_id"));
                o.addProperty("requirements_name", str(q, "requirements_name"));
                o.addProperty("crop_type", str(q, "crop_type"));
                o.addProperty("create_at", str(q, "create_at"));
                o.addProperty("work_date", str(q, "work_date"));
                o.addProperty("contract_code", str(k, "contract_code"));
                o.addProperty("contact_name", k == null ? str(q, "customer_name") : str(k, "contact_name"));
                o.addProperty("contact_tel", k == null ? str(q, "contact_tel") : str(k, "contact_tel"));
                o.addProperty("work_address", str(k, "work_address"));
                o.addProperty("sales_name", str(sales, "real_name"));
                o.addProperty("sales_tel", str(sales, "phone"));
                JsonArray ops = new JsonArray();
                for (long id : ids(q, "op_ids")) {
                    JsonObject w = new JsonObject(), u = st.user(id);
                    w.addProperty("real_name", str(u, "real_name"));
                    w.addProperty("phone", str(u, "phone"));
                    ops.add(w);
                }
                o.add("op_list", ops);
                return o;
            }).collect(Collectors.toList()), 20);
        });
        srv.on("crm/assignRequirementToMembers", r -> {
            JsonObject q = requirementOr404(st, r.id("requirementId")), t = st.team(lng(q, "team_id"));
            if (lng(q, "requirement_state") != 2) fail("需求不是待分配状态 (requirement is not waiting for flyers)");
            if (t == null || lng(t, "leader_id") != r.userId()) fail("只有队长可以分配任务 (only the team leader dispatches)");
            List<Long> members = idList(r.need("memberIds"));
            List<Long> allowed = teamPeople(st, t).stream().map(m -> lng(m, "user_id")).collect(Collectors.toList());
            if (members.isEmpty() || !allowed.containsAll(members)) fail("组员ID不合法，请检查");
            long now = System.currentTimeMillis();
            List<Long> fieldIds = ids(q, "field_ids");
            for (int i = 0; i < fieldIds.size(); i++) {
                JsonObject task = new JsonObject(), f = st.field(fieldIds.get(i));
                long id = nextId(st.tasks, "task_id"), op = members.get(i % members.size());
                task.addProperty("task_id", id);
                task.addProperty("task_code", "T" + day(now).replace("-", "") + String.format("%04d", id));
                task.addProperty("requirement_id", lng(q, "requirement_id"));
                task.addProperty("field_id", fieldIds.get(i));
                task.addProperty("op_id", op);
                task.addProperty("creator_id", r.userId());
                task.addProperty("state", "D");
                task.addProperty("create_at", now);
                task.addProperty("leg_num", Math.max(1, (int) Math.ceil(num(f, "field_area") / 15)));
                task.addProperty("legs_done", 0);
                task.addProperty("uav_name", "UAV-" + op);
                st.tasks.add(task);
            }
            q.add("op_ids", array(members));
            q.addProperty("requirement_state", 3);
            for (long m : members) Api.addNotice(st, m, 3, "您有新的任务请查看", st.contract(lng(q, "contract_id")), lng(q, "requirement_id"));
            return ok();
        });
        srv.on("crm/listWaitExecuteTaskForRequirement", r -> taskInfo(st, r, "D"));
        srv.on("crm/listExecutingTaskForRequirement", r -> taskInfo(st, r, "E"));
        srv.on("crm/listCompleteTaskForRequirement", r -> {
            long rid = requirementOr404(st, r.id("requirementId")).get("requirement_id").getAsLong();
            List<JsonObject> all = finished(where(st.tasks, t -> lng(t, "requirement_id") == rid && str(t, "state").equals("F")));
            JsonObject o = stats(st, all);
            o.add("date_list", groups(st, all, page(r, all, 20)));
            o.addProperty("resultNum", String.valueOf(all.size()));
            return o;
        });
        srv.on("crm/getCompletedTaskStatisticByOpId", r -> stats(st, where(st.tasks, t -> lng(t, "op_id") == r.id("opId") && str(t, "state").equals("F"))));
        srv.on("crm/getExecutingTaskStatisticByOpId", r -> stats(st, where(st.tasks, t -> lng(t, "op_id") == r.id("opId") && !str(t, "state").equals("F"))));
        srv.on("crm/listExecutingTaskByOpId", r -> {
            long op = r.id("opId");
            List<JsonObject> l = where(st.tasks, t -> lng(t, "op_id") == op && !str(t, "state").equals("F") && taskMatches(st, r, t));
            l.sort(newest("create_at", "task_id"));
            return page(r, l.stream().map(t -> dispatchTask(st, t)).collect(Collectors.toList()), 20);
        });
        srv.on("crm/listCompletedTaskByOpId", r -> {
            long op = r.id("opId");
            List<JsonObject> all = finished(where(st.tasks, t -> lng(t, "op_id") == op && str(t, "state").equals("F") && taskMatches(st, r, t)));
            return groups(st, all, page(r, all, 20));
        });
        srv.on("crm/listTask", r -> {
            String s = r.s("st") == null ? "E" : r.s("st");
            List<JsonObject> l = where(st.tasks, t -> lng(t, "op_id") == r.userId() && (s.equals("F") == str(t, "state").equals("F")));
            l.sort(newest("create_at", "task_id"));
            return page(r, l.stream().map(t -> {
                JsonObject o = new JsonObject(), f = st.field(lng(t, "field_id")), q = st.requirement(lng(t, "requirement_id"));
                o.addProperty("task_id", lng(t, "task_id"));
                o.addProperty("task_code", str(t, "task_code"));
                o.addProperty("state", str(t, "state"));
                o.addProperty("field_id", lng(f, "field_id"));
                o.addProperty("field_name", str(f, "field_name"));
                o.addProperty("field_area", str(f, "field_area"));
                o.addProperty("field_path", str(f, "border_data"));
                o.addProperty("field_pic", r.fileUrl(str(f, "field_pic")));
                o.addProperty("requirement_id", lng(t, "requirement_id"));
                o.addProperty("requirements_name", str(q, "requirements_name"));
                o.addProperty("crop_type", str(q, "crop_type"));
                o.addProperty("create_at", lng(t, "create_at"));
                return o;
            }).collect(Collectors.toList()), 10);
        });
        srv.on("crm/completeTask", r -> {
            JsonObject t = byId(st.tasks, "task_id", r.id("taskId"));
            if (t == null) fail("任务不存在 (no such task)");
            JsonObject team = st.team(lng(st.requirement(lng(t, "requirement_id")), "team_id"));
            if (lng(t, "op_id") != r.userId() && (team == null || lng(team, "leader_id") != r.userId())) fail("不是您的任务 (not your task)");
            if (str(t, "state").equals("F")) fail("任务已完成 (task already finished)");
            long now = System.currentTimeMillis();
            if (!t.has("fly_time")) t.addProperty("fly_time", now);
            t.addProperty("state", "F");
            t.addProperty("end_at", now);
            t.addProperty("reason", r.s("reason") == null ? "" : r.s("reason"));
            return ok();
        });
        srv.on("crm/getUncompleteTaskInfo", r -> {
            JsonObject t = byId(st.tasks, "task_id", r.id("taskId"));
            if (t == null) fail("任务不存在 (no such task)");
            return taskDetail(st, t);
        });
        srv.on("crm/checkTaskLegIsComplete", r -> {
            JsonObject t = first(st.tasks, x -> str(x, "task_code").equals(r.need("taskCode")));
            if (t == null) fail("任务不存在 (no such task)");
            JsonObject o = new JsonObject();
            o.addProperty("isComplete", lng(t, "legs_done") >= lng(t, "leg_num") ? 1 : 0);
            o.addProperty("leg_num", lng(t, "leg_num"));
            o.addProperty("legs_done", lng(t, "legs_done"));
            return o;
        });

        srv.on("crm/listTR", r -> {
            int state = r.i("rState", 3);
            JsonObject team = st.teamOf(r.userId());
            long tid = team == null ? -1 : lng(team, "team_id");
            List<JsonObject> l = where(st.requirements, q -> str(q, "kind").equals("team") && lng(q, "team_id") == tid && lng(q, "requirement_state") == state);
            l.sort(newest("create_at", "requirement_id"));
            return page(r, l.stream().map(q -> {
                JsonObject o = new JsonObject();
                o.addProperty("r_id", str(q, "requirement_id"));
                o.addProperty("r_name", str(q, "requirements_name"));
                o.addProperty("work_date", day(lng(q, "work_date")));
                o.addProperty("ct_name", str(q, "crop_type"));
                o.addProperty("c_name", str(q, "customer_name"));
                o.addProperty("c_tel", str(q, "contact_tel"));
                JsonArray m = new JsonArray();
                for (long id : people(q)) {
                    JsonObject u = st.user(id), x = new JsonObject();
                    x.addProperty("tm_id", str(u, "id"));
                    x.addProperty("tm_name", str(u, "real_name"));
                    x.addProperty("tm_tel", str(u, "phone"));
                    x.addProperty("is_leader", id == lng(q, "creator_id") ? 1 : 0);
                    m.add(x);
                }
                o.add("m_list", m);
                return o;
            }).collect(Collectors.toList()), 10);
        });
        srv.on("crm/listTRField", r -> {
            JsonArray out = new JsonArray();
            for (long fid : ids(requirementOr404(st, r.id("rId")), "field_ids")) {
                JsonObject f = st.field(fid), o = new JsonObject();
                o.addProperty("f_id", str(f, "field_id"));
                o.addProperty("f_name", str(f, "field_name"));
                o.addProperty("border_data", str(f, "border_data"));
                out.add(o);
            }
            return out;
        });
        srv.on("crm/listMembHis", r -> {
            JsonArray out = new JsonArray();
            for (long id : history(st, r.userId())) out.add(operate(st.user(id)));
            return out;
        });
        srv.on("crm/addMembHis", r -> {
            List<Long> add = checkedMembers(st, r.need("membIds"));
            List<Long> h = history(st, r.userId());
            h.removeAll(add);
            h.addAll(0, add);
            st.memberHistory.add(String.valueOf(r.userId()), array(h));
            return ok();
        });
        srv.on("crm/listOp", r -> {
            List<JsonObject> l = where(st.users, u -> ("," + str(u, "role_id") + ",").contains(",5,") && lng(u, "servs_id") == lng(r.user, "servs_id")
                    && matches(r.s("searchKey"), u, "real_name", "phone", "account"));
            return page(r, l.stream().map(WorkApi::operate).collect(Collectors.toList()), 10);
        });
        srv.on("crm/addTeamRequirement", r -> {
            JsonObject team = first(st.teams, t -> lng(t, "leader_id") == r.userId());
            if (team == null) fail("您不是队长，不能创建团队需求 (only a team leader creates team requirements)");
            String name = r.need("rName"), crop = r.need("cropType");
            long work = parseTime(r.need("workDate"));
            List<Long> members = checkedMembers(st, r.need("members"));
            members.remove(Long.valueOf(r.userId()));
            JsonObject q = newRequirement(st, r, "team", name, crop, work);
            q.addProperty("customer_name", r.opt("cName"));
            q.addProperty("contact_tel", r.opt("cTel"));
            q.addProperty("team_id", lng(team, "team_id"));
            q.addProperty("requirement_state", 3);
            q.add("op_ids", array(members));
            return ok();
        });
        srv.on("crm/updateRM", r -> {
            JsonObject q = st.requirement(r.i("rId", -1));
            if (q == null || !str(q, "kind").equals("team")) fail("需求不存在或者不是团队需求，请检查");
            List<Long> members = checkedMembers(st, r.s("members") == null ? "" : r.s("members"));
            members.remove(Long.valueOf(lng(q, "creator_id")));
            for (long old : ids(q, "op_ids"))
                if (!members.contains(old) && first(st.tasks, t -> lng(t, "requirement_id") == lng(q, "requirement_id") && lng(t, "op_id") == old && str(t, "state").equals("E")) != null)
                    fail("存在执行中任务，无法移除");
            q.add("op_ids", array(members));
            return ok();
        });
        srv.on("crm/listMem", r -> {
            JsonObject q = requirementOr404(st, r.id("id"));
            JsonArray out = new JsonArray();
            for (long id : people(q)) {
                List<JsonObject> mine = where(st.tasks, t -> lng(t, "requirement_id") == lng(q, "requirement_id") && lng(t, "op_id") == id);
                if (mine.isEmpty() && id == lng(q, "creator_id") && !ids(q, "op_ids").contains(id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("op_id", String.valueOf(id));
                o.addProperty("op_name", str(st.user(id), "real_name"));
                o.addProperty("f_area", two(mine.stream().mapToDouble(t -> num(st.field(lng(t, "field_id")), "field_area")).sum()));
                o.addProperty("requirement_id", str(q, "requirement_id"));
                out.add(o);
            }
            return out;
        });
        srv.on("crm/getRForFie", r -> {
            long rid = lng(requirementOr404(st, r.id("rId")), "requirement_id");
            List<JsonObject> l = where(st.tasks, t -> lng(t, "requirement_id") == rid);
            JsonObject o = new JsonObject();
            o.addProperty("exec", l.stream().filter(t -> !str(t, "state").equals("F")).count());
            o.addProperty("compl", l.stream().filter(t -> str(t, "state").equals("F")).count());
            o.addProperty("sec", Math.round(l.stream().filter(t -> !str(t, "state").equals("F"))
                    .mapToDouble(t -> num(st.field(lng(t, "field_id")), "field_area") * (1 - done(t)) * 40).sum()));
            return o;
        });
        srv.on("crm/listMemFie", r -> {
            long rid = r.id("rId"), op = r.id("opId");
            JsonArray out = new JsonArray();
            for (JsonObject t : where(st.tasks, t -> lng(t, "requirement_id") == rid && lng(t, "op_id") == op)) {
                JsonObject o = new JsonObject(), f = st.field(lng(t, "field_id"));
                o.addProperty("field_id", str(f, "field_id"));
                o.addProperty("field_name", str(f, "field_name"));
                o.addProperty("estimate_area", str(f, "field_area"));
                o.addProperty("create_at", str(t, "create_at"));
                o.addProperty("end_at", str(t, "end_at"));
                o.addProperty("rate", done(t) == 0 ? "0" : String.format(java.util.Locale.US, "%.1f%%", done(t) * 100));
                o.addProperty("f_stat", str(t, "state"));
                out.add(o);
            }
            return out;
        });
    }

    static JsonObject requirementOr404(Store st, long id) {
        JsonObject q = st.requirement(id);
        if (q == null) fail("需求不存在 (no such requirement)");
        return q;
    }

    static JsonObject newRequirement(Store st, Req r, String kind, String name, String crop, long workDate) {
        JsonObject q = new JsonObject();
        q.addProperty("requirement_id", nextId(st.requirements, "requirement_id"));
        q.addProperty("requirements_name", name);
        q.addProperty("kind", kind);
        q.addProperty("contract_id", 0);
        q.addProperty("crop_type", crop);
        q.addProperty("work_date", workDate);
        q.addProperty("team_id", 0);
        q.add("op_ids", new JsonArray());
        q.addProperty("creator_id", r.userId());
        q.add("field_ids", new JsonArray());
        q.addProperty("create_at", System.currentTimeMillis());
        q.addProperty("servs_id", lng(r.user, "servs_id"));
        st.requirements.add(q);
        return q;
    }

    /** The team's leader first (is_leader 1), then its members, as StaffBean rows. */
    static List<JsonObject> teamPeople(Store st, JsonObject t) {
        List<Long> idList = new ArrayList<>();
        idList.add(lng(t, "leader_id"));
        for (long m : ids(t, "member_ids")) if (!idList.contains(m)) idList.add(m);
        List<JsonObject> out = new ArrayList<>();
        for (long id : idList) {
            JsonObject u = st.user(id), o = new JsonObject();
            if (u == null) continue;
            o.addProperty("user_id", id);
            o.addProperty("user_name", str(u, "real_name"));
            o.addProperty("user_tel", str(u, "phone"));
            o.addProperty("is_leader", id == lng(t, "leader_id") ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    static List<Long> people(JsonObject q) {
        List<Long> l = new ArrayList<>();
        l.add(lng(q, "creator_id"));
        for (long id : ids(q, "op_ids")) if (!l.contains(id)) l.add(id);
        return l;
    }

    static String opNames(Store st, JsonObject q) {
        return ids(q, "op_ids").stream().map(id -> str(st.user(id), "real_name")).collect(Collectors.joining(","));
    }

    static List<Long> idList(String s) {
        List<Long> out = new ArrayList<>();
        for (String p : s.split(",")) {
            if (p.trim().isEmpty()) continue;
            try { long id = Long.parseLong(p.trim()); if (!out.contains(id)) out.add(id); } catch (NumberFormatException e) { fail("组员ID不合法，请检查"); }
        }
        return out;
    }

    static List<Long> checkedMembers(Store st, String s) {
        List<Long> l = idList(s);
        for (long id : l) if (st.user(id) == null) fail("组员ID在数据库中不存在，请检查");
        return l;
    }

    static List<Long> history(Store st, long userId) {
        JsonElement e = st.memberHistory.get(String.valueOf(userId));
        List<Long> out = new ArrayList<>();
        if (e != null) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
        return out;
    }

    static JsonObject operate(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("op_id", str(u, "id"));
        o.addProperty("op_name", str(u, "real_name"));
        o.addProperty("op_tel", str(u, "phone"));
        return o;
    }

    static double done(JsonObject t) {
        return str(t, "state").equals("F") ? 1 : lng(t, "leg_num") == 0 ? 0 : Math.min(1, (double) lng(t, "legs_done") / lng(t, "leg_num"));
    }

    static boolean taskMatches(Store st, Req r, JsonObject t) {
        return matches(r.s("searchKey"), st.field(lng(t, "field_id")), "field_name") || matches(r.s("searchKey"), st.requirement(lng(t, "requirement_id")), "requirements_name");
    }

    static List<JsonObject> finished(List<JsonObject> l) {
        l.sort(newest("end_at", "task_id"));
        return l;
    }

    static JsonObject stats(Store st, List<JsonObject> l) {
        JsonObject o = new JsonObject();
        o.addProperty("task_count", String.valueOf(l.size()));
        String area = two(l.stream().mapToDouble(t -> num(st.field(lng(t, "field_id")), "field_area")).sum());
        o.addProperty("total_area", area);
        o.addProperty("task_area", area);
        return o;
    }

    static JsonObject taskInfo(Store st, Req r, String state) {
        long rid = lng(requirementOr404(st, r.id("requirementId")), "requirement_id");
        List<JsonObject> l = where(st.tasks, t -> lng(t, "requirement_id") == rid && str(t, "state").equals(state) && taskMatches(st, r, t));
        l.sort(newest("create_at", "task_id"));
        JsonObject o = stats(st, l);
        o.add("task_list", page(r, l.stream().map(t -> dispatchTask(st, t)).collect(Collectors.toList()), 20));
        o.addProperty("resultNum", l.size());
        return o;
    }

    static JsonArray groups(Store st, List<JsonObject> all, JsonArray pageRows) {
        Map<String, JsonObject> byDay = new LinkedHashMap<>();
        for (JsonElement e : pageRows) {
            JsonObject t = e.getAsJsonObject();
            String d = day(lng(t, "end_at"));
            JsonObject g = byDay.get(d);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("complete_date", d);
                g.addProperty("task_count", String.valueOf(all.stream().filter(x -> day(lng(x, "end_at")).equals(d)).count()));
                g.add("task_list", new JsonArray());
                byDay.put(d, g);
            }
            g.getAsJsonArray("task_list").add(dispatchTask(st, t));
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : byDay.values()) out.add(g);
        return out;
    }

    static JsonObject dispatchTask(Store st, JsonObject t) {
        JsonObject o = new JsonObject(), f = st.field(lng(t, "field_id")), q = st.requirement(lng(t, "requirement_id"));
        o.addProperty("task_id", lng(t, "task_id"));
        o.addProperty("task_code", str(t, "task_code"));
        o.addProperty("field_name", str(f, "field_name"));
        o.addProperty("field_area", str(f, "field_area"));
        o.addProperty("requirements_name", str(q, "requirements_name"));
        o.addProperty("create_name", str(st.user(lng(t, "creator_id")), "real_name"));
        o.addProperty("op_name", str(st.user(lng(t, "op_id")), "real_name"));
        o.addProperty("fly_time", str(t, "fly_time"));
        o.addProperty("state", str(t, "state"));
        return o;
    }

    static JsonObject taskDetail(Store st, JsonObject t) {
        JsonObject o = new JsonObject(), f = st.field(lng(t, "field_id")), q = st.requirement(lng(t, "requirement_id")), k = st.contract(lng(q, "contract_id"));
        for (String x : new String[]{"task_code", "uav_name", "height", "velocity", "flight_height", "flight_speed", "ch_type", "chemical_used", "flow_rate", "distance", "state", "reason"})
            o.addProperty(x, str(t, x));
        o.addProperty("task_id", lng(t, "task_id"));
        o.addProperty("work_time", lng(t, "work_time"));
        o.addProperty("leg_num", lng(t, "leg_num"));
        o.addProperty("field_id", str(f, "field_id"));
        o.addProperty("field_name", str(f, "field_name"));
        o.addProperty("estimate_area", str(f, "field_area"));
        o.addProperty("border_data", str(f, "border_data"));
        o.addProperty("barrier_path", str(f, "barrier_path"));
        o.addProperty("contact_name", k == null ? str(q, "customer_name") : str(k, "contact_name"));
        o.addProperty("contact_tel", k == null ? str(q, "contact_tel") : str(k, "contact_tel"));
        List<double[]> route = route(str(f, "border_data"), (int) Math.max(1, lng(t, "leg_num")));
        o.addProperty("route_plan_data", route.stream().map(p -> p[0] + "," + p[1]).collect(Collectors.joining(";")));
        int flown = (int) Math.round(route.size() * done(t));
        JsonArray path = new JsonArray();
        for (int i = 0; i < flown; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("latitude", String.valueOf(route.get(i)[0]));
            p.addProperty("longitude", String.valueOf(route.get(i)[1]));
            p.addProperty("spray_status", i % 2 == 0 ? "1" : "0");
            p.addProperty("operation_state", "1");
            path.add(p);
        }
        o.add("flight_path", path);
        return o;
    }

    /** A back-and-forth route over the border's bounding box, one leg per pass. */
    static List<double[]> route(String border, int legs) {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (String p : border.split(";")) {
            String[] xy = p.split(",");
            if (xy.length < 2) continue;
            double lat = Double.parseDouble(xy[0].trim()), lon = Double.parseDouble(xy[1].trim());
            minLat = Math.min(minLat, lat); maxLat = Math.max(maxLat, lat); minLng = Math.min(minLng, lon); maxLng = Math.max(maxLng, lon);
        }
        List<double[]> out = new ArrayList<>();
        if (minLat > maxLat) return out;
        for (int i = 0; i < legs; i++) {
            double lat = Math.round((minLat + (maxLat - minLat) * (i + 0.5) / legs) * 1e6) / 1e6;
            boolean east = i % 2 == 0;
            out.add(new double[]{lat, east ? minLng : maxLng});
            out.add(new double[]{lat, east ? maxLng : minLng});
        }
        return out;
    }
}
