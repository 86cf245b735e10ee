// Stand-in for the app's backend: seeded configuration, uploads and backups, and sinks for events, errors and reports.
package stubserver;

import java.util.HashMap;
import java.util.Map;

final class Misc extends StubServer.Area {

    Misc(StubServer server) {
        super(server);
    }

    @Override
    void register(Map<String, StubServer.Handler> routes) {
        routes.put("9", r -> Views.map("translateLangList", store.seed.get("translateLanguages")));
        routes.put("12", r -> Views.map("commonCountry", store.seed.get("areaCodes")));
        routes.put("17", r -> Views.map("updateInfo", store.seed.get("updateInfo")));
        routes.put("22", r -> Views.map("videoConfig", store.seed.get("rtcConfigs")));
        routes.put("14001", r -> Views.map("result", store.seed.get("robotConfig")));
        routes.put("2018", r -> Views.map("effectList", store.seed.get("aiyaEffects")));
        routes.put("8", r -> Views.map("reportingList", store.seed.get("reportItems")));
        routes.put("7", r -> report(r, "type", "index"));
        routes.put("2008", r -> report(r, "roomNumber", "index"));
        routes.put("7001", r -> sink(r, "events", "eventType"));
        routes.put("7002", r -> sink(r, "events", "eventList"));
        routes.put("10", r -> sink(r, "feedback", "email", "content"));
        routes.put("13001", r -> sink(r, "errors", "errorCode", "errorInfo"));
        routes.put("13", r -> sink(r, "devices", "advertiserExtinfo", "channel"));
        routes.put("1017", this::upload);
        routes.put("1018", r -> Views.map("url", store.backups.getOrDefault(r.me().id, "")));
    }

    private Object sink(Req r, String name, String... fields) {
        Map<String, String> record = new HashMap<>();
        record.put("userId", String.valueOf(r.user == null ? 0 : r.user.id));
        for (String field : fields) record.put(field, r.str(field));
        store.sink(name, record);
        return null;
    }

    /** A report (7 from the profile, 2008 during a call) is stored and blocks the reported user. */
    private Object report(Req r, String... fields) {
        long target = store.user(r.str("targetUserId")).id;
        String[] withTarget = java.util.Arrays.copyOf(fields, fields.length + 1);
        withTarget[fields.length] = "targetUserId";
        sink(r, "reports", withTarget);
        store.setRel("b", r.me().id, target, true);
        store.setFriends(r.me().id, target, false);
        return null;
    }

    /** 1017: the bytes are kept in memory and served back from files/&lt;fileDir&gt;&lt;fileName&gt;; 320 is a backup, kept per user. */
    private Object upload(Req r) {
        Store.User me = r.me();
        byte[] bytes = r.files.get("file");
        if (bytes == null) throw new Req.ApiError(400, "file missing");
        String name = (r.str("fileDir") + (r.str("fileName").isEmpty() ? r.fileNames.get("file") : r.str("fileName")))
                .replace("..", "").replaceAll("^/+", "");
        if (r.integer("target", 0) == 320) name = me.id + "/" + name; // every app names its backup chat_user.zip
        Store.Upload upload = new Store.Upload();
        upload.owner = me.id;
        upload.target = r.integer("target", 0);
        upload.name = name;
        upload.bytes = bytes;
        store.uploads.put(name, upload);
        String url = store.baseUrl + "files/" + name;
        if (upload.target == 320) store.backups.put(me.id, url);
        return Views.map("url", url);
    }
}
