package app.contacts;

import b3.g;

import i3.d0_2;
import entities.AddressEntity;
import entities.EmailEntity;
import entities.EventEntity;
import entities.NoteEntity;
import entities.OrganizationEntity;
import entities.PhoneEntity;
import entities.RelationEntity;
import entities.SocialMediaEntity;
import entities.WebsiteEntity;

/**
 * Two-argument callbacks chosen by kind. Kinds 0 to 8 copy an entity with a new id, and the others
 * fold over S2 elements.
 */
public final class EntityAccessors implements a3.p_2 {
    public final int kind;

    public EntityAccessors(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                AddressEntity addressEntity = (AddressEntity) obj;
                Long id = (Long) obj2;
                // getClass throws on a null id before the copy is made.
                id.getClass();
                g.e(addressEntity, "address");
                return AddressEntity.copy(addressEntity, id, 0, false, 6);
            }
            case 1: {
                OrganizationEntity organizationEntity = (OrganizationEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                g.e(organizationEntity, "org");
                return OrganizationEntity.copy(organizationEntity, id, 0, false, 6);
            }
            case 2: {
                EmailEntity emailEntity = (EmailEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                g.e(emailEntity, "email");
                return EmailEntity.copy(emailEntity, id, 0, false, 6);
            }
            case 3: {
                SocialMediaEntity socialMediaEntity = (SocialMediaEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                g.e(socialMediaEntity, "sm");
                return SocialMediaEntity.copy(socialMediaEntity, id, 0, false, 6);
            }
            case 4: {
                RelationEntity relationEntity = (RelationEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                g.e(relationEntity, "relation");
                return RelationEntity.copy(relationEntity, id, 0, false, 6);
            }
            case 5: {
                EventEntity eventEntity = (EventEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                g.e(eventEntity, "event");
                return EventEntity.copy(eventEntity, id, 0, false, 6);
            }
            case 6: {
                NoteEntity noteEntity = (NoteEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                g.e(noteEntity, "note");
                return NoteEntity.copy(noteEntity, id, 0, false, 6);
            }
            case 7: {
                WebsiteEntity websiteEntity = (WebsiteEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                g.e(websiteEntity, "website");
                return WebsiteEntity.copy(websiteEntity, id, 0, false, 6);
            }
            case 8: {
                PhoneEntity phoneEntity = (PhoneEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                g.e(phoneEntity, "phone");
                return PhoneEntity.copy(phoneEntity, id, 0, false, 6);
            }
            case 9: {
                String str = (String) obj;
                S2.f_2 element = (S2.f_2) obj2;
                g.e(str, "acc");
                g.e(element, "element");
                // Joins elements with ", ". An empty accumulator yields the element alone, so ""
                // plus a and b gives "a, b".
                return str.length() == 0 ? element.toString() : str + ", " + element;
            }
            case 10: {
                S2.h_2 acc = (S2.h_2) obj;
                S2.f_2 element = (S2.f_2) obj2;
                S2.h_2 result = element;
                g.e(acc, "acc");
                g.e(result, "element");
                // The element's key is removed from acc first, so a repeated key is replaced
                // rather than stored twice.
                S2.h_2 remaining = acc.i(element.getKey());
                S2.i_2 emptyContext = S2.i_2.g_2;
                if (remaining != emptyContext) {
                    S2.d_2 interceptorKey = S2.d_2.g;
                    // When present, the S2.d_2.g entry is moved back to the outermost position
                    // after the new element.
                    S2.e_2 interceptor = (S2.e_2) remaining.f(interceptorKey);
                    if (interceptor == null) {
                        result = new S2.b_2(remaining, element);
                    } else {
                        S2.h_2 left = remaining.i(interceptorKey);
                        result = left == emptyContext ? new S2.b_2(result, interceptor) : new S2.b_2(new S2.b_2(left, element), interceptor);
                    }
                }
                return result;
            }
            case 11: {
                Boolean bool = (Boolean) obj;
                bool.booleanValue();
                S2.f_2 element = (S2.f_2) obj2;
                return bool;
            }
            case 12:
                return ((S2.h_2) obj).k((S2.f_2) obj2);
            case 13:
                return ((S2.h_2) obj).k((S2.f_2) obj2);
            case 14: {
                int count = (Integer) obj;
                S2.f_2 element = (S2.f_2) obj2;
                return Integer.valueOf(count + 1);
            }
            case 15: {
                S2.f_2 element = (S2.f_2) obj2;
                if (element instanceof d0_2) {
                    Integer num = obj instanceof Integer ? (Integer) obj : null;
                    int count = num != null ? num.intValue() : 1;
                    // An element of type d0_2 raises the Integer count by one. A count of zero is
                    // replaced by the element itself, and a non-Integer accumulator is treated as
                    // 1.
                    obj = count == 0 ? element : Integer.valueOf(count + 1);
                }
                return obj;
            }
            case 16: {
                d0_2 found = (d0_2) obj;
                S2.f_2 element = (S2.f_2) obj2;
                if (found != null) {
                    return found;
                }
                // Keeps the first d0_2 element found and ignores later ones.
                return element instanceof d0_2 ? (d0_2) element : null;
            }
            default: {
                n3.w_2 receiver = (n3.w_2) obj;
                S2.f_2 element = (S2.f_2) obj2;
                return receiver;
            }
        }
    }
}
