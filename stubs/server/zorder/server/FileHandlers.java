// Stand-in for the shop's backend (which can't be had): picture upload (server-api.md §6.5). The
// pictures are kept in Store.pictures and served by Server under /zdd/<image_path>.
package zorder.server;

import java.util.Base64;

import zorder.server.Routes.Req;

public final class FileHandlers {
    private FileHandlers() {}

    static void register(Routes r) {
        r.company("f_zddapp_picture_upload.do", FileHandlers::upload);
    }

    /** file_str is the picture in base64 (line breaks allowed); replies the path relative to /zdd/. */
    static Object upload(Req r) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(r.s("file_str"));
        } catch (IllegalArgumentException e) {
            return Json.state("0");
        }
        if (data.length == 0) return Json.state("0");
        String ext = r.s("attachmentKzm").replaceAll("[^A-Za-z0-9]", "");
        String name = r.s("attachmentName").replaceAll("[^A-Za-z0-9_-]", "");
        String path = "upload/" + r.store.nextId() + "_" + name + "." + (ext.isEmpty() ? "png" : ext);
        r.store.pictures.put(path, data);
        return Json.obj("state", "1", "image_path", path);
    }
}
