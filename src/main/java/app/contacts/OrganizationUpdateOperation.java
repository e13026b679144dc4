/*
 * Turns an OrganizationEntity into a ContentProviderOperation that updates its existing
 * ContactsContract.Data row, chosen by the numeric id in the entity's metadata. Each of the seven
 * text fields is gated by OrganizationEntity.shouldWrite. A field that passes is trimmed and set
 * into data1 or one of data4 through data9. Fields that do not pass are left out of the update, so
 * their stored columns keep their values. A missing or unparsable id raises IllegalStateException.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import models.DataId;
import models.OrganizationEntity;

public final class OrganizationUpdateOperation extends FunctionReferenceImpl implements Function1 {
    public static final OrganizationUpdateOperation INSTANCE = new OrganizationUpdateOperation(1, OrganizationEntity.class, "toUpdateOperation",
            "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);

    public OrganizationUpdateOperation(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        OrganizationEntity organizationEntity = (OrganizationEntity) receiver;
        Intrinsics.checkNotNullParameter(organizationEntity, "p0");
        // All fields are read into locals before the id checks. Nothing is written unless a usable
        // id follows.
        String officeLocation = organizationEntity.officeLocation;
        String phoneticName = organizationEntity.phoneticName;
        String symbol = organizationEntity.symbol;
        String jobDescription = organizationEntity.jobDescription;
        String department = organizationEntity.department;
        String title = organizationEntity.title;
        String company = organizationEntity.company;
        DataId metadata = organizationEntity.metadata;
        if (metadata != null) {
            String dataId = metadata.id;
            if (dataId != null) {
                // An id like "300" selects "_id = ?" with "300". A non-numeric id gives null and
                // reaches the throw.
                Long parsedId = StringsKt.toLongOrNull(dataId);
                if (parsedId != null) {
                    String selectionId = String.valueOf(parsedId.longValue());
                    if (selectionId != null) {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                .withSelection("_id = ?", new String[]{selectionId});
                        // shouldWrite decides for each field whether its column is part of the
                        // update at all. A rejected field is simply not sent, which is different
                        // from writing null to it.
                        boolean writeCompany = OrganizationEntity.shouldWrite(company);
                        String noValue = null;
                        if (writeCompany) {
                            builder.withValue("data1", company != null ? StringsKt.trim(company).toString() : null);
                        }
                        if (OrganizationEntity.shouldWrite(title)) {
                            // The column sequence skips data2 and data3, which this update never
                            // touches.
                            builder.withValue("data4", title != null ? StringsKt.trim(title).toString() : null);
                        }
                        if (OrganizationEntity.shouldWrite(department)) {
                            // For example, a department of "  Sales  " is written to data5 as
                            // "Sales".
                            builder.withValue("data5", department != null ? StringsKt.trim(department).toString() : null);
                        }
                        if (OrganizationEntity.shouldWrite(jobDescription)) {
                            builder.withValue("data6", jobDescription != null ? StringsKt.trim(jobDescription).toString() : null);
                        }
                        if (OrganizationEntity.shouldWrite(symbol)) {
                            builder.withValue("data7", symbol != null ? StringsKt.trim(symbol).toString() : null);
                        }
                        if (OrganizationEntity.shouldWrite(phoneticName)) {
                            builder.withValue("data8", phoneticName != null ? StringsKt.trim(phoneticName).toString() : null);
                        }
                        if (OrganizationEntity.shouldWrite(officeLocation)) {
                            // Office location is the last gated field. An entity whose seven
                            // fields are all rejected by shouldWrite still yields an update that
                            // carries only the selection.
                            builder.withValue("data9", officeLocation != null ? StringsKt.trim(officeLocation).toString() : noValue);
                        }
                        return builder.build();
                    }
                }
            }
        }
        throw new IllegalStateException("Cannot update organization without dataId in metadata");
    }
}
