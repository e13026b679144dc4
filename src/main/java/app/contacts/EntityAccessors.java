/*
 * Two-argument callbacks whose behaviour is fixed by the kind passed to the constructor. Kinds 0
 * to 8 take a contact-data entity and an id and return a copy of the entity with that id. The
 * higher kinds are fold steps over CoroutineContext elements. They build a string, merge contexts
 * while keeping the continuation interceptor outermost, count elements, count or find
 * ThreadContextElement entries, or return the accumulator unchanged. Each call keeps no state;
 * only the accumulator passed in carries state between fold steps.
 */
package app.contacts;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.ThreadContextElement;
import models.AddressEntity;
import models.EmailEntity;
import models.EventEntity;
import models.NoteEntity;
import models.OrganizationEntity;
import models.PhoneEntity;
import models.RelationEntity;
import models.SocialMediaEntity;
import models.WebsiteEntity;

public final class EntityAccessors implements Function2 {
    public final int kind;

    public EntityAccessors(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                AddressEntity addressEntity = (AddressEntity) obj;
                Long id = (Long) obj2;
                // getClass on the boxed id throws NullPointerException for a null id before any
                // copy is made; each entity case does the same check.
                id.getClass();
                Intrinsics.checkNotNullParameter(addressEntity, "address");
                // The copy receives the id with the same remaining arguments 0, false and 6 as
                // every entity case from 0 to 8.
                return AddressEntity.copy(addressEntity, id, 0, false, 6);
            }
            case 1: {
                OrganizationEntity organizationEntity = (OrganizationEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                Intrinsics.checkNotNullParameter(organizationEntity, "org");
                return OrganizationEntity.copy(organizationEntity, id, 0, false, 6);
            }
            case 2: {
                EmailEntity emailEntity = (EmailEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                Intrinsics.checkNotNullParameter(emailEntity, "email");
                return EmailEntity.copy(emailEntity, id, 0, false, 6);
            }
            case 3: {
                SocialMediaEntity socialMediaEntity = (SocialMediaEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                Intrinsics.checkNotNullParameter(socialMediaEntity, "sm");
                return SocialMediaEntity.copy(socialMediaEntity, id, 0, false, 6);
            }
            case 4: {
                RelationEntity relationEntity = (RelationEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                Intrinsics.checkNotNullParameter(relationEntity, "relation");
                return RelationEntity.copy(relationEntity, id, 0, false, 6);
            }
            case 5: {
                EventEntity eventEntity = (EventEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                Intrinsics.checkNotNullParameter(eventEntity, "event");
                return EventEntity.copy(eventEntity, id, 0, false, 6);
            }
            case 6: {
                NoteEntity noteEntity = (NoteEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                Intrinsics.checkNotNullParameter(noteEntity, "note");
                return NoteEntity.copy(noteEntity, id, 0, false, 6);
            }
            case 7: {
                WebsiteEntity websiteEntity = (WebsiteEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                Intrinsics.checkNotNullParameter(websiteEntity, "website");
                return WebsiteEntity.copy(websiteEntity, id, 0, false, 6);
            }
            case 8: {
                PhoneEntity phoneEntity = (PhoneEntity) obj;
                Long id = (Long) obj2;
                id.getClass();
                Intrinsics.checkNotNullParameter(phoneEntity, "phone");
                return PhoneEntity.copy(phoneEntity, id, 0, false, 6);
            }
            case 9: {
                String str = (String) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                Intrinsics.checkNotNullParameter(str, "acc");
                Intrinsics.checkNotNullParameter(element, "element");
                // Joins element strings with ", ": folding elements A then B from "" gives "A" and
                // then "A, B".
                return str.length() == 0 ? element.toString() : str + ", " + element;
            }
            case 10: {
                CoroutineContext acc = (CoroutineContext) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                CoroutineContext result = element;
                Intrinsics.checkNotNullParameter(acc, "acc");
                Intrinsics.checkNotNullParameter(result, "element");
                // Any element with the same key is removed first, so the new element replaces it
                // rather than duplicating it; if nothing else remains, the result is the element
                // alone.
                CoroutineContext remaining = acc.minusKey(element.getKey());
                EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
                if (remaining != emptyContext) {
                    ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
                    // When present, the ContinuationInterceptor entry is moved back to the outermost position
                    // after the new element.
                    ContinuationInterceptor interceptor = (ContinuationInterceptor) remaining.get(interceptorKey);
                    if (interceptor == null) {
                        result = new CombinedContext(remaining, element);
                    } else {
                        CoroutineContext left = remaining.minusKey(interceptorKey);
                        // Example: an acc holding a job and an interceptor, plus a new element,
                        // gives ((job, element), interceptor); an acc holding only the interceptor
                        // gives (element, interceptor).
                        result = left == emptyContext ? new CombinedContext(result, interceptor) : new CombinedContext(new CombinedContext(left, element), interceptor);
                    }
                }
                return result;
            }
            case 11: {
                // Returns the Boolean accumulator unchanged and ignores the element; unboxing only
                // forces a null check.
                Boolean bool = (Boolean) obj;
                bool.booleanValue();
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                return bool;
            }
            case 12:
                // Cases 12 and 13 both merge the element into the accumulator with
                // CoroutineContext.plus.
                return ((CoroutineContext) obj).plus((CoroutineContext.Element) obj2);
            case 13:
                return ((CoroutineContext) obj).plus((CoroutineContext.Element) obj2);
            case 14: {
                int count = (Integer) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                // Adds one per element whatever its type, so folding from 0 yields the number of
                // elements.
                return Integer.valueOf(count + 1);
            }
            case 15: {
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                if (element instanceof ThreadContextElement) {
                    Integer num = obj instanceof Integer ? (Integer) obj : null;
                    int count = num != null ? num.intValue() : 1;
                    // An element of type ThreadContextElement raises the Integer count by one. A count of zero is
                    // replaced by the element itself, and a non-Integer accumulator is treated as
                    // 1.
                    obj = count == 0 ? element : Integer.valueOf(count + 1);
                }
                return obj;
            }
            case 16: {
                // A null accumulator means no ThreadContextElement has been found yet.
                ThreadContextElement found = (ThreadContextElement) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                if (found != null) {
                    return found;
                }
                // Keeps the first ThreadContextElement element found and ignores later ones.
                return element instanceof ThreadContextElement ? (ThreadContextElement) element : null;
            }
            default: {
                Object receiver = (Object) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                // Any kind above 16 returns the accumulator unchanged.
                return receiver;
            }
        }
    }
}
