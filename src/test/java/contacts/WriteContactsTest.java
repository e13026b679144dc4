package contacts;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WriteContactsTest extends PluginTest {
    @Test
    public void probe() {
        List phones = new ArrayList();
        for (int i = 0; i < 80; i++) phones.add(map("number", "" + i));
        Object id = ok("createContact", "contact", map("name", map("first", "Ada"), "phones", phones, "isFavorite", true, "ringtone", "content://r/1", "sendToVoicemail", true));
        Map c = (Map) ok("getContact", "id", id, "properties", list("name", "phone", "favorite", "ringtone", "sendToVoicemail", "identifiers"));
        System.out.println("C " + ((List) c.get("phones")).size() + " " + c.get("isFavorite") + c.get("ringtone") + c.get("sendToVoicemail") + c.get("identifiers"));
        Object ids = ok("insertContacts", "contacts", list(map("name", map("first", "B"), "phones", phones), map("name", map("first", "C"), "phones", phones), map("name", map("first", "D"), "phones", phones, "photo", map("thumbnail", new byte[]{5}))));
        System.out.println("IDS " + ids);
        System.out.println("ALL " + ok("getAllContacts", "properties", list("name", "phone", "photo")).toString().replaceAll("\\{number=[^}]*\\}, ", ""));
        System.out.println("C " + ok("getContact", "id", "4", "properties", list("photo")));
    }
}
