// Stand-in ERP server for tests and tries, not the real server: the data (seed tables held in
// memory) and the business rules (searches, pricing, documents, WMS uploads, picking lists).
package stub.erp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Erp {
  final JSONObject seed;
  final JSONObject cfg;
  private final Map<String, JSONArray> tables = new HashMap<>();

  Erp(JSONObject seed) {
    this.seed = seed;
    this.cfg = seed.getJSONObject("settings");
    for (Map.Entry<String, Object> e : seed.entrySet()) {
      if (e.getValue() instanceof JSONArray) tables.put(e.getKey(), (JSONArray) e.getValue());
    }
    for (JSONObject u : rows("user")) u.put("pwd", ErpServer.sha256(u.getString("password")));
    for (JSONObject d : new ArrayList<>(rows("doc"))) { // seed documents are priced like saved ones
      t("doc").remove(d);
      JSONObject res = saveDoc(d.getString("tranType"), d.getLongValue("beId"), 0, withId(d), d.getJSONArray("footer"),
          d.getJSONArray("charge"), d.getJSONObject("remark"), null);
      if (!"0".equals(res.getString("code"))) throw new IllegalStateException("bad seed doc " + d + ": " + res);
      byId("doc", res.getJSONObject("data").getLongValue("orderId")).put("id", d.get("id"));
    }
  }

  private static JSONObject withId(JSONObject d) {
    JSONObject m = d.getJSONObject("main");
    m.put("id", d.get("id"));
    m.put("code", d.get("code"));
    return m;
  }

  // ---- tables and generic helpers ----
  JSONArray t(String name) { return tables.computeIfAbsent(name, k -> new JSONArray()); }

  List<JSONObject> rows(String name) {
    List<JSONObject> out = new ArrayList<>();
    for (Object o : t(name)) out.add((JSONObject) o);
    return out;
  }

  JSONObject byId(String table, long id) {
    for (JSONObject r : rows(table)) if (r.getLongValue("id") == id) return r;
    return null;
  }

  JSONObject byCode(String table, String code) {
    for (JSONObject r : rows(table)) if (code != null && code.equalsIgnoreCase(r.getString("code"))) return r;
    return null;
  }

  /** A row given by numeric id or by code. */
  JSONObject ref(String table, Object v) {
    String s = v == null ? "" : v.toString().trim();
    if (s.matches("\\d+(\\.0+)?")) {
      JSONObject r = byId(table, (long) Double.parseDouble(s));
      if (r != null) return r;
    }
    return byCode(table, s);
  }

  long nextId(String table) {
    long max = 0;
    for (JSONObject r : rows(table)) max = Math.max(max, r.getLongValue("id"));
    return max + 1;
  }

  String desc(String table, long id, String field) {
    JSONObject r = byId(table, id);
    return r == null ? "" : r.getString(field);
  }

  static double round(double v, int scale) {
    return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
  }

  static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

  /** Ids from "[1,2]" or "1,2"; empty list when none. */
  static List<Long> ids(String s) {
    List<Long> out = new ArrayList<>();
    for (String p : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (p.matches("-?\\d+")) out.add(Long.parseLong(p));
    return out;
  }

  static boolean inBe(JSONObject row, List<Long> be) {
    return be.isEmpty() || !row.containsKey("beId") || row.getLongValue("beId") == 0 || be.contains(row.getLongValue("beId"));
  }

  /** True when kw is empty or some value (of the named fields, or any plain field) contains it. */
  static boolean kw(JSONObject row, String kw, String... fields) {
    if (kw == null || kw.isEmpty()) return true;
    String k = kw.toLowerCase();
    Iterable<String> keys = fields.length > 0 ? Arrays.asList(fields) : row.keySet();
    for (String f : keys) {
      Object v = row.get(f);
      if ((v instanceof String || v instanceof Number) && v.toString().toLowerCase().contains(k)) return true;
    }
    return false;
  }

  static Map<String, String> query(String q) {
    Map<String, String> m = new LinkedHashMap<>();
    for (String p : q.split("&")) {
      int i = p.indexOf('=');
      if (i > 0) m.put(p.substring(0, i).trim(), p.substring(i + 1).trim());
    }
    return m;
  }

  /** Sorting "sortby=tDate&order=desc": numbers by value, text ignoring case. */
  static List<JSONObject> sort(List<JSONObject> list, String sorting) {
    Map<String, String> m = query(sorting == null ? "" : sorting);
    String by = m.getOrDefault("sortby", m.get("sortBy"));
    if (by == null || by.isEmpty()) return list;
    Comparator<JSONObject> c = (a, b) -> {
      Object x = a.get(by), y = b.get(by);
      if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
      if (x instanceof Number && y instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
      return x.toString().compareToIgnoreCase(y.toString());
    };
    list.sort("desc".equalsIgnoreCase(m.get("order")) ? c.reversed() : c);
    return list;
  }

  /** Envelope {code:"0", data:[page], total} for paging "page_num=1&per_page=20" (pages from 1). */
  static JSONObject page(List<JSONObject> all, String paging, String sorting) {
    sort(all, sorting);
    Map<String, String> m = query(paging == null ? "" : paging);
    int per = parseInt(m.get("per_page"), 0), num = Math.max(1, parseInt(m.get("page_num"), 1));
    List<JSONObject> sub = per <= 0 ? all : all.subList(Math.min(all.size(), (num - 1) * per), Math.min(all.size(), num * per));
    return ok(new JSONArray(new ArrayList<>(sub))).fluentPut("total", all.size());
  }

  static int parseInt(String s, int def) {
    try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
  }

  static JSONObject ok(Object data) { return new JSONObject(true).fluentPut("code", "0").fluentPut("data", data); }

  static JSONObject fail(String code, String msg, String field) {
    return new JSONObject(true).fluentPut("code", code)
        .fluentPut("message", new JSONObject().fluentPut("errorDesc", msg).fluentPut("lockatorMess", field));
  }

  static JSONObject pub(JSONObject u) {
    JSONObject c = u.clone();
    c.remove("password"); c.remove("pwd"); c.remove("mfaCode");
    c.put("uid", u.get("id"));
    return c;
  }

  // ---- lookups: GET jsf/rfws/search/search and ErpService.search ----
  String table(String type) {
    String t = cfg.getJSONObject("aliases").getString(type);
    return t != null ? t : type;
  }

  List<JSONObject> lookupRows(String type) {
    String tbl = table(type);
    List<JSONObject> out = new ArrayList<>();
    if (cfg.getJSONObject("codePrefix").containsKey(tbl)) {
      for (JSONObject d : rows("doc")) if (tbl.equals(d.getString("tranType"))) out.add(docHead(d));
    } else {
      for (JSONObject r : rows(tbl)) out.add("user".equals(tbl) ? pub(r) : r.clone());
    }
    for (JSONObject r : out) {
      r.put("st_id", r.get("id")); r.put("keyId", r.get("id"));
      r.put("st_code", r.get("code")); r.put("st_desc", r.containsKey("desc") ? r.getString("desc") : r.getString("man")); // a contact is described by its name
    }
    return out;
  }

  JSONObject lookupDesc(String type) {
    JSONObject d = cfg.getJSONObject("lookupDesc").getJSONObject(table(type));
    return d != null ? d : new JSONObject(true).fluentPut("code", "Code").fluentPut("desc", "Description");
  }

  /** conds "f=op=v=and=f2=op2=v2"; ops in (comma list), equal, notEqual, contains. Rows lacking a field pass. */
  static Predicate<JSONObject> conds(String conds) {
    Predicate<JSONObject> all = r -> true;
    if (conds == null || conds.isEmpty()) return all;
    for (String c : conds.split("=and=")) {
      String[] p = c.split("=", 3);
      if (p.length < 3) continue;
      String f = p[0], tail = f.substring(f.lastIndexOf('.') + 1);
      List<String> vals = Arrays.stream(p[2].split(",")).map(s -> s.replace("\"", "").trim()).collect(Collectors.toList());
      all = all.and(r -> {
        Object v = r.containsKey(f) ? r.get(f) : r.get(tail);
        if (v == null) return true;
        String s = v instanceof Number && ((Number) v).doubleValue() == ((Number) v).longValue() ? String.valueOf(((Number) v).longValue()) : v.toString();
        switch (p[1]) {
          case "in": case "equal": return vals.stream().anyMatch(s::equalsIgnoreCase);
          case "notEqual": return vals.stream().noneMatch(s::equalsIgnoreCase);
          case "contains": return s.toLowerCase().contains(p[2].replace("\"", "").toLowerCase());
          default: return true;
        }
      });
    }
    return all;
  }

  /** search/search: quickSearchStr, conds, beId, startRow/endRow (1-based, inclusive). */
  JSONObject search(String type, Map<String, String> q) {
    long be = parseInt(q.getOrDefault("beId", "0"), 0);
    List<JSONObject> rows = lookupRows(type).stream()
        .filter(r -> kw(r, q.get("quickSearchStr"))).filter(conds(q.get("conds")))
        .filter(r -> be <= 0 || inBe(r, List.of(be))).collect(Collectors.toList());
    int from = parseInt(q.getOrDefault("startRow", ""), 0), to = parseInt(q.getOrDefault("endRow", ""), 0);
    List<JSONObject> sub = from > 0 && to >= from ? rows.subList(Math.min(rows.size(), from - 1), Math.min(rows.size(), to)) : rows;
    return new JSONObject(true).fluentPut("values", new JSONArray(new ArrayList<>(sub)))
        .fluentPut("formatFieldDesc", lookupDesc(type)).fluentPut("size", rows.size());
  }

  // ---- clients, products, stock ----
  JSONObject client(JSONObject c, String type, boolean detail) {
    JSONObject o = c.clone();
    boolean cus = "cus".equals(type);
    o.put("clientType", type);
    JSONObject be = byId("be", c.getLongValue("beId")), cur = byId("cur", c.getLongValue("curId"));
    o.put("beCode", be == null ? "" : be.getString("code"));
    o.put("beDesc", be == null ? "" : be.getString("desc"));
    o.put("curCode", cur == null ? "" : cur.getString("code"));
    o.put("curSym", cur == null ? "" : cur.getString("sym"));
    List<JSONObject> inv = rows(cus ? "arInv" : "apInv").stream()
        .filter(i -> i.getLongValue(cus ? "cusId" : "venId") == c.getLongValue("id")).collect(Collectors.toList());
    o.put("totalBal", round(inv.stream().mapToDouble(i -> i.getDoubleValue("outAmt")).sum(), 2));
    List<JSONObject> men = cus ? rows("contact").stream().filter(m -> m.getLongValue("refId") == c.getLongValue("id")).collect(Collectors.toList()) : List.of();
    if (!men.isEmpty()) {
      JSONObject m = men.get(0);
      o.put("man", m.get("man")); o.put("manId", m.getString("id")); o.put("manPosition", m.get("position"));
      o.put("manTel", m.get("tel")); o.put("manEmail", m.get("email"));
    }
    if (detail) {
      o.put("manList", new JSONArray(new ArrayList<>(men)));
      LocalDate d = LocalDate.now();
      String cm = d.toString().substring(0, 7), lm = d.minusMonths(1).toString().substring(0, 7);
      String cy = String.valueOf(d.getYear()), ly = String.valueOf(d.getYear() - 1);
      String[][] per = {{"CurMonth", cm}, {"LastMonth", lm}, {"CurYear", cy}, {"LastYear", ly}};
      for (String[] p : per) {
        double amt = rows("doc").stream().filter(x -> x.getLongValue("cliId") == c.getLongValue("id")
                && (cus ? "oldso" : "po").equals(x.getString("tranType")) && x.getString("tDate").startsWith(p[1]))
            .mapToDouble(x -> x.getDoubleValue("amt")).sum();
        double paid = inv.stream().filter(i -> i.getString("tDate").startsWith(p[1]))
            .mapToDouble(i -> i.getDoubleValue("invAmt") - i.getDoubleValue("outAmt")).sum();
        o.put("amt" + p[0], round(amt, 2));
        o.put("invoice" + p[0], round(paid, 2));
      }
    }
    return o;
  }

  double ratio(JSONObject pro, long unitId) {
    for (Object u : pro.getJSONArray("proUnit")) {
      if (((JSONObject) u).getLongValue("unitId") == unitId) return ((JSONObject) u).getDoubleValue("ratio");
    }
    return 1;
  }

  double stock(JSONObject pro, Predicate<JSONObject> loc) {
    double q = 0;
    for (Object o : pro.getJSONArray("stock")) {
      JSONObject s = (JSONObject) o, l = byId("loc", s.getLongValue("locId"));
      if (l != null && loc.test(l)) q += s.getDoubleValue("qty");
    }
    return q;
  }

  /** Outstanding open order quantity in basic units: sales orders and purchase orders. */
  double outstanding(long proId, String tranType, List<Long> be) {
    double q = 0;
    for (JSONObject d : rows("doc")) {
      if (!tranType.equals(d.getString("tranType")) || !inBe(d, be)) continue;
      for (Object o : d.getJSONArray("footer")) {
        JSONObject l = (JSONObject) o;
        JSONObject pro = byId("pro", l.getLongValue("proId"));
        if (pro != null && pro.getLongValue("id") == proId) {
          q += Math.max(0, l.getDoubleValue("qty") - l.getDoubleValue("deliveredQty")) * ratio(pro, l.getLongValue("unitId"));
        }
      }
    }
    return q;
  }

  JSONObject product(JSONObject p, List<Long> be, String base) {
    JSONObject o = p.clone();
    Predicate<JSONObject> inBes = l -> be.isEmpty() || be.contains(l.getLongValue("beId"));
    double phy = stock(p, inBes);
    o.put("phyQty", phy);
    o.put("mrpQty", round(phy - outstanding(p.getLongValue("id"), "oldso", be) + outstanding(p.getLongValue("id"), "po", be), 4));
    o.put("unitCode", desc("unit", p.getLongValue("basicUnitId"), "code"));
    o.put("beDesc", p.getLongValue("beId") == 0 ? "" : desc("be", p.getLongValue("beId"), "desc"));
    JSONObject ph = byCode("proPhoto", p.getString("code"));
    JSONArray photos = new JSONArray();
    for (JSONObject x : rows("proPhoto")) {
      if (x.getString("code").equals(p.getString("code"))) photos.add(new JSONObject().fluentPut("urlLink", base + "jsf/rfws/image/" + x.getString("imgCode")));
    }
    o.put("proPhoto", photos);
    o.put("photo", ph == null ? null : photos.get(0));
    return o;
  }

  JSONObject productDetail(JSONObject p, List<Long> be, String base) {
    JSONObject o = product(p, be, base);
    JSONArray qd = new JSONArray(), sl = new JSONArray();
    for (JSONObject b : rows("be")) {
      if (!be.isEmpty() && !be.contains(b.getLongValue("id"))) continue;
      List<Long> one = List.of(b.getLongValue("id"));
      double phy = stock(p, l -> l.getLongValue("beId") == b.getLongValue("id"));
      qd.add(new JSONObject(true).fluentPut("beId", b.get("id")).fluentPut("beDesc", b.get("desc")).fluentPut("phyQty", phy)
          .fluentPut("mrpQty", round(phy - outstanding(p.getLongValue("id"), "oldso", one) + outstanding(p.getLongValue("id"), "po", one), 4))
          .fluentPut("qtyDeci", p.get("qtyDeci")));
    }
    for (Object x : p.getJSONArray("stock")) {
      JSONObject s = (JSONObject) x, l = byId("loc", s.getLongValue("locId"));
      if (l == null || (!be.isEmpty() && !be.contains(l.getLongValue("beId")))) continue;
      sl.add(new JSONObject(true).fluentPut("locId", l.get("id")).fluentPut("locCode", l.get("code")).fluentPut("locDesc", l.get("desc"))
          .fluentPut("qty", s.get("qty")).fluentPut("qtyDeci", p.get("qtyDeci")));
    }
    return o.fluentPut("qtyDetail", qd).fluentPut("stockLvl", sl);
  }

  /** The module setting of a trade type in an entity: the default, with the entity's rules over it. */
  JSONObject moduleSetting(long beId, String tranType) {
    JSONObject ms = seed.getJSONObject("moduleSetting"), s = ms.getJSONObject("default").clone();
    s.put("beId", beId);
    s.put("menuCode", tranType);
    for (Object o : ms.getJSONArray("rules")) {
      JSONObject rule = (JSONObject) o;
      if (rule.getLongValue("beId") == beId && rule.getString("menuCode").equals(tranType)) s.putAll(rule);
    }
    return s;
  }

  // ---- pricing ----
  boolean purchase(String tranType) { return cfg.getJSONArray("purchaseTypes").contains(tranType); }

  JSONObject tranProduct(JSONObject p, String base) {
    JSONObject o = new JSONObject(true);
    for (String k : new String[] {"id", "code", "desc", "disc", "refCode", "saleUnitId", "purUnitId"}) o.put(k, p.get(k));
    o.put("saleUnitCode", desc("unit", p.getLongValue("saleUnitId"), "code"));
    o.put("purUnitCode", desc("unit", p.getLongValue("purUnitId"), "code"));
    JSONArray units = new JSONArray();
    for (Object u : p.getJSONArray("proUnit")) units.add(new JSONObject(true).fluentPut("unitId", ((JSONObject) u).get("unitId")).fluentPut("unitCode", ((JSONObject) u).get("unitCode")));
    o.put("proUnit", units);
    JSONArray photos = product(p, List.of(), base).getJSONArray("proPhoto");
    o.put("proPhoto", photos);
    return o;
  }

  /** Price of one line from the data: list price x unit ratio, in the document currency, less discount
   *  (disc < 0: the client's default discount, else the product's; up <= 0: the list price). Prices
   *  include tax: preTaxUp = up / (1 + vatPer%), taxAmt = amt - preTaxAmt. Unit prices round to the
   *  module setting's upDeci. */
  JSONObject price(String tranType, long beId, JSONObject pro, long cliId, long unitId, double qty, double disc, double vatPer, double rate, double up) {
    boolean pur = purchase(tranType);
    int upDeci = moduleSetting(beId, tranType).getIntValue("upDeci");
    if (unitId <= 0) unitId = pro.getLongValue(pur ? "purUnitId" : "saleUnitId");
    if (up <= 0) up = round(pro.getDoubleValue(pur ? "purPrice" : "salePrice") * ratio(pro, unitId) / (rate > 0 ? rate : 1), upDeci);
    JSONObject cli = byId(pur ? "ven" : "cus", cliId);
    if (disc < 0) disc = cli != null && cli.getDoubleValue("disc") > 0 ? cli.getDoubleValue("disc") : pro.getDoubleValue("disc");
    double preTaxUp = round(up / (1 + vatPer / 100), upDeci);
    double amt = round(qty * up * (1 - disc / 100), 2), preTaxAmt = round(qty * preTaxUp * (1 - disc / 100), 2);
    double tax = round(amt - preTaxAmt, 2);
    return new JSONObject(true).fluentPut("proId", pro.getIntValue("id")).fluentPut("up", up).fluentPut("preTaxUp", preTaxUp)
        .fluentPut("qty", qty).fluentPut("unitId", unitId).fluentPut("unit1Id", unitId)
        .fluentPut("unit2Id", unitId).fluentPut("disc", disc).fluentPut("vatPer", vatPer).fluentPut("amt", amt)
        .fluentPut("preTaxAmt", preTaxAmt).fluentPut("taxAmt", tax).fluentPut("ctn", 0).fluentPut("perCtn", 0)
        .fluentPut("bDesc", pro.getString("desc")).fluentPut("dDesc", pro.getString("desc"));
  }

  /** valueChange: defaults that follow a picked customer, vendor, salesman, location or currency. */
  JSONObject valueChange(String tranType, String fieldName, JSONObject param) {
    JSONObject data = new JSONObject(true);
    String main = fieldName.contains(".") ? fieldName.substring(0, fieldName.indexOf('.')) : "main" + tranType;
    String field = fieldName.substring(fieldName.lastIndexOf('.') + 1);
    String tbl = cfg.getJSONObject("clientTable").getString(field);
    if (tbl == null && "manId".equals(field)) tbl = "staff";
    Object id = param.containsKey("id") ? param.get("id") : param.containsKey(fieldName) ? param.get(fieldName) : param.get("value");
    data.put(fieldName, id);
    JSONObject r = tbl == null ? null : ref(tbl, id);
    if (r == null) return data;
    data.put(fieldName, r.get("id"));
    data.put(fieldName + ".code", r.get("code"));
    data.put(fieldName + ".desc", r.get("desc"));
    if ("curId".equals(field)) data.put(main + ".rate", r.get("rate"));
    if ("cusId".equals(field) || "venId".equals(field)) {
      JSONObject cur = byId("cur", r.getLongValue("curId"));
      String rem = "rem" + main.substring(4);
      data.put(main + ".curId", r.get("curId"));
      data.put(main + ".rate", cur == null ? 1 : cur.get("rate"));
      data.put(main + ".depoRate", 0);
      data.put(main + ".virDeptId", 0);
      for (int i = 1; i <= 4; i++) data.put(rem + ".shipAd" + i, r.getString("ad" + i));
      JSONObject man = byCode("staff", r.getString("staffCode"));
      if (man != null) {
        data.put(main + ".manId", man.get("id"));
        data.put(main + ".manId.code", man.get("code"));
        data.put(main + ".manId.desc", man.get("desc"));
      }
    }
    return data;
  }

  // ---- documents (SO, SQ, PO, stock take) ----
  String clientField(String tranType) {
    String f = cfg.getJSONObject("clientField").getString(tranType);
    return f == null ? "cusId" : f;
  }

  JSONObject docHead(JSONObject d) {
    JSONObject o = d.clone();
    o.remove("main"); o.remove("footer"); o.remove("charge"); o.remove("remark");
    return o;
  }

  JSONObject docData(JSONObject d) {
    JSONObject main = d.getJSONObject("main").clone();
    main.put("id", d.get("id")); main.put("code", d.get("code")); main.put("beId", d.get("beId"));
    return new JSONObject(true).fluentPut("jsonMain", main).fluentPut("jsonFooter", d.get("footer"))
        .fluentPut("jsonCharge", d.get("charge")).fluentPut("jsonRemark", d.get("remark"));
  }

  JSONObject doc(String tranType, long id) {
    for (JSONObject d : rows("doc")) {
      if (d.getLongValue("id") == id && (tranType == null || tranType.isEmpty() || tranType.equals(d.getString("tranType")))) return d;
    }
    return null;
  }

  /** Checks, prices and stores a document; answers {code:"0", data:{tranType, orderId, orderCode}} or code "1". */
  JSONObject saveDoc(String tranType, long beParam, long templateId, JSONObject main, JSONArray footer, JSONArray charge, JSONObject remark, JSONObject user) {
    if (!cfg.getJSONObject("codePrefix").containsKey(tranType)) return fail("1", "Unknown transaction type " + tranType, "tranType");
    main = main == null ? new JSONObject(true) : main;
    footer = footer == null ? new JSONArray() : footer;
    charge = charge == null ? new JSONArray() : charge;
    long beId = main.getLongValue("beId") > 0 ? main.getLongValue("beId") : beParam;
    JSONObject be = byId("be", beId);
    if (be == null) return fail("1", "Business entity not found", "beId");
    String cf = clientField(tranType);
    JSONObject cli = byId(cfg.getJSONObject("clientTable").getString(cf), main.getLongValue(cf));
    if (cli == null || !inBe(cli, List.of(beId))) return fail("1", "Please choose a valid " + cf.replace("Id", ""), cf);
    if (footer.isEmpty()) return fail("1", "The document has no lines", "footer");
    boolean priced = !"stlot".equals(tranType);
    double rate = main.getDoubleValue("rate") > 0 ? main.getDoubleValue("rate") : 1, total = 0, tax = 0;
    for (int i = 0; i < footer.size(); i++) {
      JSONObject l = footer.getJSONObject(i);
      JSONObject pro = byId("pro", l.getLongValue("proId"));
      if (pro == null || !inBe(pro, List.of(beId))) return fail("1", "Line " + (i + 1) + ": product not found", "proId");
      double qty = l.containsKey("qty") ? l.getDoubleValue("qty") : l.getDoubleValue("qty1");
      if (qty < 0 || (priced && qty == 0)) return fail("1", "Line " + (i + 1) + ": quantity must be more than 0", "qty");
      l.put("qty", qty);
      l.put("proCode", pro.get("code"));
      if (!l.containsKey("bDesc")) l.put("bDesc", pro.get("desc"));
      if (!priced) continue;
      JSONObject p = price(tranType, beId, pro, cli.getLongValue("id"), l.getLongValue("unitId"), qty, l.containsKey("disc") ? l.getDoubleValue("disc") : -1,
          l.containsKey("vatPer") ? l.getDoubleValue("vatPer") : main.getDoubleValue("vatPer"), rate, l.getDoubleValue("up"));
      for (String k : new String[] {"up", "unitId", "disc", "vatPer", "amt", "taxAmt", "preTaxAmt"}) l.put(k, p.get(k));
      l.put("unitCode", desc("unit", p.getLongValue("unitId"), "code"));
      total += p.getDoubleValue("amt");
      tax += p.getDoubleValue("taxAmt");
    }
    for (Object o : charge) {
      JSONObject c = (JSONObject) o;
      total += ("discount".equals(c.getString("c_d")) ? -1 : 1) * c.getDoubleValue("amt");
    }
    String tDate = main.getString("tDate");
    if (tDate == null || tDate.isEmpty()) main.put("tDate", tDate = LocalDate.now().toString());
    JSONObject old = main.getLongValue("id") > 0 ? doc(tranType, main.getLongValue("id")) : null;
    String code = main.getString("code");
    if (code == null || code.isEmpty()) code = old != null ? old.getString("code") : nextCode(tranType, be);
    for (JSONObject d : rows("doc")) {
      if (tranType.equals(d.getString("tranType")) && code.equalsIgnoreCase(d.getString("code")) && d != old) {
        return fail("1", "Document code " + code + " is already used", "code");
      }
    }
    main.put("amt", round(total, 2));
    main.put("taxAmt", round(tax, 2));
    JSONObject cur = byId("cur", main.getLongValue("curId") > 0 ? main.getLongValue("curId") : cli.getLongValue("curId"));
    JSONObject d = old != null ? old : new JSONObject(true).fluentPut("id", nextId("doc"));
    d.fluentPut("tranType", tranType).fluentPut("beId", beId).fluentPut("code", code).fluentPut("tDate", main.getString("tDate"))
        .fluentPut("templateId", templateId).fluentPut("cliId", cli.get("id")).fluentPut("cliCode", cli.get("code"))
        .fluentPut("cliDesc", cli.get("desc")).fluentPut("desc", cli.get("desc")).fluentPut("amt", round(total, 2))
        .fluentPut("curSym", cur == null ? "" : cur.get("sym")).fluentPut("manId", main.getLongValue("manId"))
        .fluentPut("mainso.flowTypeId.flowtype.code", "NORMAL")
        .fluentPut("lastModifyUser", user == null ? "" : user.get("code")).fluentPut("lastModifyDate", now())
        .fluentPut("main", main).fluentPut("footer", footer).fluentPut("charge", charge).fluentPut("remark", remark == null ? new JSONObject() : remark);
    main.remove("id");
    main.remove("code");
    if (old == null) t("doc").add(d);
    return ok(new JSONObject(true).fluentPut("tranType", tranType).fluentPut("orderId", d.get("id")).fluentPut("orderCode", code));
  }

  /** Next code: prefix + business entity code + 5 digits, one above the highest used. */
  String nextCode(String tranType, JSONObject be) {
    String pre = cfg.getJSONObject("codePrefix").getString(tranType) + be.getString("code");
    int max = 0;
    for (JSONObject d : rows("doc")) {
      String c = d.getString("code");
      if (c != null && c.startsWith(pre) && c.substring(pre.length()).matches("\\d+")) max = Math.max(max, Integer.parseInt(c.substring(pre.length())));
    }
    return String.format("%s%05d", pre, max + 1);
  }

  /** Sales/purchase history (one row per line) and order fulfilment (outstanding quantities). */
  List<JSONObject> lines(Map<String, String> p, boolean sales, boolean fulfil, String base) {
    String tt = p.getOrDefault("tranType", "all");
    Set<String> types = !tt.isEmpty() && !"all".equals(tt) ? Set.of(tt) : sales ? (fulfil ? Set.of("oldso") : Set.of("oldso", "oldqu")) : Set.of("po");
    String c = sales ? "cus" : "ven";
    List<Long> be = ids(p.getOrDefault("beList", "")), cli = ids(p.getOrDefault(c + "List", ""));
    if (parseInt(p.getOrDefault(c + "Id", ""), 0) > 0) cli = List.of((long) parseInt(p.get(c + "Id"), 0));
    String s = p.getOrDefault("sDate", ""), e = p.getOrDefault("eDate", "");
    String se = p.getOrDefault(sales ? "sEtd" : "sEta", ""), ee = p.getOrDefault(sales ? "eEtd" : "eEta", "");
    String close = p.getOrDefault("closeStatus", "2");
    List<JSONObject> out = new ArrayList<>();
    for (JSONObject d : rows("doc")) {
      if (!types.contains(d.getString("tranType")) || !inBe(d, be) || (!cli.isEmpty() && !cli.contains(d.getLongValue("cliId")))) continue;
      if (!kw(d, p.get(c + "Filter"), "cliCode", "cliDesc") || !between(d.getString("tDate"), s, e)) continue;
      JSONObject staff = byId("staff", d.getLongValue("manId")), main = d.getJSONObject("main");
      for (Object o : d.getJSONArray("footer")) {
        JSONObject l = (JSONObject) o;
        if (!kw(l, p.get("proFilter"), "proCode", "bDesc")) continue;
        double out1 = Math.max(0, l.getDoubleValue("qty") - l.getDoubleValue("deliveredQty"));
        String et = l.containsKey("dDate") ? l.getString("dDate") : main.getString("dDate");
        if (fulfil && (!between(et == null ? "" : et, se, ee) || ("0".equals(close) && out1 <= 0) || ("1".equals(close) && out1 > 0))) continue;
        JSONObject pro = byId("pro", l.getLongValue("proId"));
        out.add(new JSONObject(true).fluentPut("orderId", d.get("id")).fluentPut("orderCode", d.get("code")).fluentPut("tranType", d.get("tranType"))
            .fluentPut("orderTypeMess", cfg.getJSONObject("tranTypeMess").get(d.getString("tranType"))).fluentPut("tDate", d.get("tDate"))
            .fluentPut("etDate", et).fluentPut("beId", d.get("beId")).fluentPut("beDesc", desc("be", d.getLongValue("beId"), "desc"))
            .fluentPut("cliId", d.get("cliId")).fluentPut("cliCode", d.get("cliCode")).fluentPut("cliDesc", d.get("cliDesc"))
            .fluentPut("staffCode", staff == null ? "" : staff.get("code")).fluentPut("staffDesc", staff == null ? "" : staff.get("desc"))
            .fluentPut("proId", l.get("proId")).fluentPut("proCode", l.get("proCode")).fluentPut("bDesc", l.get("bDesc"))
            .fluentPut("qty", l.get("qty")).fluentPut("unitCode", l.get("unitCode")).fluentPut("up", l.get("up")).fluentPut("disc", l.get("disc"))
            .fluentPut("amt", l.get("amt")).fluentPut("curSym", d.get("curSym")).fluentPut("outQty1", out1).fluentPut("outQty2", out1)
            .fluentPut("deliveredQty", l.getDoubleValue("deliveredQty"))
            .fluentPut("user", new JSONArray().fluentAdd(new JSONObject().fluentPut("userId", 1).fluentPut("userDesc", d.getString("lastModifyUser"))))
            .fluentPut("proPhoto", pro == null ? new JSONArray() : product(pro, List.of(), base).getJSONArray("proPhoto")));
      }
    }
    return out;
  }

  static boolean between(String d, String from, String to) {
    return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.substring(0, Math.min(d.length(), to.length())).compareTo(to) <= 0);
  }

  // ---- WMS uploads ----
  /** Stores each group's passing rows as one document; every failing row gets its own result with a message. */
  JSONArray wmsUpload(JSONArray groups, JSONObject user) {
    JSONArray out = new JSONArray();
    for (Object g0 : groups) {
      JSONObject g = (JSONObject) g0;
      long fmtId = g.getLongValue("formatId");
      JSONObject fmt = byId("wmsbcfmt", fmtId);
      JSONArray details = new JSONArray(), passed = new JSONArray(), passIds = new JSONArray();
      for (Object r0 : g.getJSONArray("data") == null ? new JSONArray() : g.getJSONArray("data")) {
        JSONObject r = (JSONObject) r0;
        String err = fmt == null ? "Barcode format " + fmtId + " not found" : wmsRowError(r, g.getLongValue("locId"));
        if (err == null) {
          passed.add(r);
          passIds.add(r.getLongValue("__id"));
        } else {
          JSONObject msg = new JSONObject(true).fluentPut("id", r.getLongValue("__id")).fluentPut("errorDesc", err).fluentPut("info_desc", err)
              .fluentPut("pass", false).fluentPut("type", "error").fluentPut("htmlMessage", false);
          details.add(new JSONObject(true).fluentPut("id", 0).fluentPut("code", "").fluentPut("formatId", fmtId).fluentPut("pass", false)
              .fluentPut("draft", false).fluentPut("dataIds", new JSONArray().fluentAdd(r.getLongValue("__id"))).fluentPut("msgs", new JSONArray().fluentAdd(msg)));
        }
      }
      if (!passed.isEmpty()) {
        boolean draft = g.getBooleanValue("draft") || "saveDraft".equals(fmt.getString("action"));
        JSONObject be = byId("be", fmt.getLongValue("beId"));
        long id = nextId("wmsDoc");
        String code = "WMS" + (be == null ? "" : be.getString("code")) + String.format("%05d", id);
        t("wmsDoc").add(new JSONObject(true).fluentPut("id", id).fluentPut("code", code).fluentPut("formatId", fmtId)
            .fluentPut("tarModule", fmt.get("tarModule")).fluentPut("beId", fmt.get("beId")).fluentPut("locId", g.get("locId"))
            .fluentPut("tDate", g.get("tDate")).fluentPut("draft", draft).fluentPut("saveUserId", g.get("saveUserId"))
            .fluentPut("basicFields", g.get("basicFields")).fluentPut("rows", passed).fluentPut("createUser", user == null ? "" : user.get("code")));
        details.add(0, new JSONObject(true).fluentPut("id", id).fluentPut("code", code).fluentPut("formatId", fmtId).fluentPut("pass", true)
            .fluentPut("draft", draft).fluentPut("dataIds", passIds).fluentPut("msgs", new JSONArray()));
      }
      out.add(new JSONObject(true).fluentPut("formatId", fmtId).fluentPut("details", details));
    }
    return out;
  }

  private String wmsRowError(JSONObject r, long locId) {
    if (locId > 0 && byId("loc", locId) == null) return "Location " + locId + " not found";
    Object pro = null, unit = null;
    double qty = -1;
    for (Map.Entry<String, Object> e : r.entrySet()) {
      String k = e.getKey().toLowerCase();
      if (k.endsWith("proid")) pro = e.getValue();
      else if (k.endsWith("unitid") && !k.contains("dual")) unit = e.getValue();
      else if (k.endsWith("qty") && !k.contains("dual")) {
        try { qty = Double.parseDouble(String.valueOf(e.getValue())); } catch (NumberFormatException x) { return "Invalid quantity " + e.getValue(); }
      }
    }
    if (pro == null || ref("pro", pro) == null) return "Product " + (pro == null ? "" : pro) + " not found";
    if (unit != null && !String.valueOf(unit).isEmpty() && ref("unit", unit) == null) return "Unit " + unit + " not found";
    if (qty < 0) qty = r.getDoubleValue("scannedCount");
    return qty > 0 ? null : "Quantity must be more than 0";
  }

  // ---- picking lists ----
  JSONObject pickHead(JSONObject pl) {
    JSONObject o = pl.clone();
    o.remove("products"); o.remove("parcels");
    o.put("be", desc("be", pl.getLongValue("beId"), "desc"));
    return o;
  }

  /** action "clear" empties scans and parcels (status open); "done" needs every line finalized; anything else saves as pending. */
  JSONObject pickSave(Map<String, String> p, JSONObject user) {
    JSONObject pl = byId("pickingList", parseInt(p.getOrDefault("id", "0"), 0));
    if (pl == null) return new JSONObject().fluentPut("success", false).fluentPut("message", "Picking list not found");
    String action = p.getOrDefault("action", "");
    if ("clear".equals(action)) {
      for (Object o : pl.getJSONArray("products")) {
        JSONObject x = (JSONObject) o;
        x.put("scanned", 0); x.put("finalQty", 0);
        for (Object l : x.getJSONArray("lotNos")) ((JSONObject) l).put("scanned", 0);
      }
      pl.put("parcels", new JSONArray());
      pl.put("plStatus", "open");
    } else {
      JSONArray products = p.containsKey("products") && !"null".equals(p.get("products")) ? JSON.parseArray(p.get("products")) : pl.getJSONArray("products");
      JSONArray parcels = p.containsKey("parcels") && !"null".equals(p.get("parcels")) ? JSON.parseArray(p.get("parcels")) : pl.getJSONArray("parcels");
      if ("done".equals(action)) {
        for (Object o : products) {
          JSONObject x = (JSONObject) o;
          if (x.getDoubleValue("finalQty") < x.getDoubleValue("toBePicked")) {
            return new JSONObject().fluentPut("success", false).fluentPut("message", "Product " + x.getString("code") + " is not fully picked");
          }
        }
      }
      pl.put("products", products);
      pl.put("parcels", parcels);
      pl.put("plStatus", "done".equals(action) ? "done" : "pending");
    }
    pl.put("lastScanDate", now());
    if (user != null) pl.put("scanBy", new JSONObject().fluentPut("id", user.get("id")).fluentPut("desc", user.get("desc")).fluentPut("avatar", ""));
    if (p.containsKey("lspId") && parseInt(p.get("lspId"), 0) > 0) pl.put("lspId", parseInt(p.get("lspId"), 0));
    return new JSONObject(true).fluentPut("success", true).fluentPut("message", "Saved").fluentPut("data", pickHead(pl));
  }
}
