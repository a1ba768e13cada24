/*
 * Reads every row of the contacts provider's Data table in one query and folds them into one
 * KcBackContactItem per contact_id, using a map keyed by that id so that the many rows of one
 * contact land on the same object. Each row carries one kind of detail, chosen by its MIME type,
 * and the matching block copies its columns into scalar fields, typed lists or labelled lists of
 * the item. Phone, email, website and postal rows are each read twice: once into type-specific
 * fields and once into a list that keeps a label worked out by KcContactOpUtil. The restore side
 * only checks its list and hands it to KcContactManager.syncContacts.
 */
package com.zalrara.base.bakcontact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stateless helper; both methods are static and keep nothing between calls.
 */
public class ContactHelper {

    public static final int ALL_CONTACT_GROUP = 1;

    /**
     * Builds the full contact list in one pass over the cursor and returns it, or returns null
     * when the provider gives no cursor; a cursor with no rows yields an empty list instead.
     */
    public static ArrayList getContactDetail_v2(Context context) {
        // Stays null unless a cursor came back, so callers must tell a null result apart from an
        // empty list.
        ArrayList contactlist = null;
        // A null projection returns every column, which the blocks below need because each MIME
        // type reads different columns. Under SQL rules a row whose DISPLAY_NAME is NULL also
        // fails the <> test, so such rows are left out along with those equal to the quoted
        // literal.
        Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, null, Data.DISPLAY_NAME + " <> '我的名片' ", null, null);
        // Merges rows by contact id; for example, three data rows with contact_id 7 all update the
        // single item stored under key 7.
        HashMap<Integer, KcBackContactItem> contactmap = new HashMap<Integer, KcBackContactItem>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int contactid = cursor.getInt(cursor.getColumnIndex("contact_id"));
                KcBackContactItem contact = null;
                // The first row seen for an id creates the item. Every later row for that id adds
                // to the same object, so list fields grow across rows while single-value fields
                // are overwritten.
                if (!contactmap.containsKey(contactid)) {
                    contact = new KcBackContactItem();
                    contactmap.put(contactid, contact);
                } else {
                    contact = contactmap.get(contactid);
                }
                // The id and display name are set again on every row, so the item holds the
                // display name of the last row read for that contact.
                contact.contactid = contactid;
                contact.display_name = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME));

                // The blocks below are separate if statements, not else-if, so one row can match
                // two blocks. Phone, email, website and postal rows each do this on purpose,
                // filling both the typed fields and the labelled list.
                String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
                // 昵称
                if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.nickname = cursor.getString(cursor.getColumnIndex(Nickname.NAME));
                }
                // 名字
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // All name parts are copied as the provider gives them, and null columns stay
                    // null; if a contact had two name rows, the later one would replace every
                    // part.
                    String middlename = cursor.getString(cursor.getColumnIndex(StructuredName.MIDDLE_NAME));
                    String firstname = cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME));
                    String lastname = cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME));
                    String prefix = cursor.getString(cursor.getColumnIndex(StructuredName.PREFIX));
                    String suffix = cursor.getString(cursor.getColumnIndex(StructuredName.SUFFIX));
                    String phoneticgivenname = cursor.getString(cursor.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME));
                    String phoneticmiddlename = cursor.getString(cursor.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME));
                    String phoneticfamilyname = cursor.getString(cursor.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME));
                    contact.firstname = firstname;
                    contact.lastname = lastname;
                    contact.middlename = middlename;
                    contact.prefix = prefix;
                    contact.suffix = suffix;
                    contact.firstname_phonetic = phoneticgivenname;
                    contact.middlename_phonetic = phoneticmiddlename;
                    contact.lastname_phonetic = phoneticfamilyname;
                }
                // 公司、部门、职位
                if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Only one organisation is kept; a second organisation row overwrites company,
                    // department and title.
                    contact.company = cursor.getString(cursor.getColumnIndex(Organization.COMPANY));
                    contact.department = cursor.getString(cursor.getColumnIndex(Organization.DEPARTMENT));
                    contact.postion = cursor.getString(cursor.getColumnIndex(Organization.TITLE));
                }
                // 组
                if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // The list is created lazily, so gid stays null for a contact with no
                    // group-membership rows rather than being an empty list.
                    if (contact.gid == null) {
                        contact.gid = new ArrayList<Integer>();
                    }
                    // Stores the group's row id, one entry per membership row, so a contact in two
                    // groups gets two ids.
                    int groupId = cursor.getInt(cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID));
                    contact.gid.add(groupId);
                }
                // 电话
                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    String phoneNum = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    int phoneType = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
                    // Sorts each number into one typed list. For example, a TYPE_MOBILE row with
                    // 123 and a TYPE_WORK row with 456 give mobileGeneral [123] and phoneWork
                    // [456].
                    switch (phoneType) {
                        case CommonDataKinds.Phone.TYPE_HOME:
                            //家庭
                            if (contact.phoneHome == null) {
                                contact.phoneHome = new ArrayList<String>();
                            }
                            contact.phoneHome.add(phoneNum);
                            break;
                        // TYPE_OTHER falls through to the same list as TYPE_MOBILE, and the
                        // default branch below adds to that list too, so every type not listed
                        // here also ends up in mobileGeneral.
                        case CommonDataKinds.Phone.TYPE_MOBILE:
                        case CommonDataKinds.Phone.TYPE_OTHER:
                            //手机
                            if (contact.mobileGeneral == null) {
                                contact.mobileGeneral = new ArrayList<String>();
                            }
                            contact.mobileGeneral.add(phoneNum);
                            break;
                        case CommonDataKinds.Phone.TYPE_WORK:
                            //工作
                            if (contact.phoneWork == null) {
                                contact.phoneWork = new ArrayList<String>();
                            }
                            contact.phoneWork.add(phoneNum);
                            break;
                        case CommonDataKinds.Phone.TYPE_FAX_WORK:
                            //工作传真
                            if (contact.faxWork == null) {
                                contact.faxWork = new ArrayList<String>();
                            }
                            contact.faxWork.add(phoneNum);
                            break;
                        case CommonDataKinds.Phone.TYPE_FAX_HOME:
                            //家庭传真
                            if (contact.faxHome == null) {
                                contact.faxHome = new ArrayList<String>();
                            }
                            contact.faxHome.add(phoneNum);
                            break;
                        case CommonDataKinds.Phone.TYPE_OTHER_FAX:
                            //其他传真
                            if (contact.faxGeneral == null) {
                                contact.faxGeneral = new ArrayList<String>();
                            }
                            contact.faxGeneral.add(phoneNum);
                            break;
                        // Catches the remaining phone types, for example custom-labelled numbers,
                        // so no phone number is dropped from the typed fields.
                        default:
                            //其他算作general：普通电话
                            if (contact.mobileGeneral == null) {
                                contact.mobileGeneral = new ArrayList<String>();
                            }
                            contact.mobileGeneral.add(phoneNum);
                            break;
                    }
                }
                // 邮件
                if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Email is matched on the DATA column, which for this MIME type holds the
                    // address.
                    String email = cursor.getString(cursor.getColumnIndex(Email.DATA));
                    int emailType = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
                    switch (emailType) {
                        case CommonDataKinds.Email.TYPE_HOME:
                            //家庭
                            if (contact.emailHome == null) {
                                contact.emailHome = new ArrayList<String>();
                            }
                            contact.emailHome.add(email);
                            break;
                        case CommonDataKinds.Email.TYPE_WORK:
                            //工作
                            if (contact.emailWork == null) {
                                contact.emailWork = new ArrayList<String>();
                            }
                            contact.emailWork.add(email);
                            break;
                        case CommonDataKinds.Email.TYPE_OTHER:
                            //普通
                            if (contact.emailGeneral == null) {
                                contact.emailGeneral = new ArrayList<String>();
                            }
                            contact.emailGeneral.add(email);
                            break;
                        // Emails of any other type are left out of the typed lists here, but the
                        // labelled email block further down still records them.
                        default:
                            break;
                    }
                }
                // 地址
                if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Addresses are kept as the formatted string plus postcode, one pair per type.
                    // A second home address row replaces the first, while the labelled address
                    // list below keeps both.
                    String formatAddress = cursor.getString(cursor.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
                    String postcode = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
                    int addressType = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));
                    switch (addressType) {
                        case StructuredPostal.TYPE_HOME:
                            //家庭
                            contact.addressHome = formatAddress;
                            contact.postcodeHome = postcode;
                            break;
                        case StructuredPostal.TYPE_WORK:
                            //工作
                            contact.addressWork = formatAddress;
                            contact.postcodeWork = postcode;
                            break;
                        case StructuredPostal.TYPE_OTHER:
                            //其他
                            contact.addressOther = formatAddress;
                            contact.postcodeOther = postcode;
                            break;
                        default:
                            break;
                    }
                }
                // 网址
                if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Website rows fill single fields per type, so a later row of the same type
                    // replaces the earlier one; the url list below keeps every row.
                    String website = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Website.URL));
                    int websiteType = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Website.TYPE));
                    switch (websiteType) {
                        case CommonDataKinds.Website.TYPE_HOME:
                            //家庭
                            contact.websiteHome = website;
                            break;
                        case CommonDataKinds.Website.TYPE_WORK:
                            //工作
                            contact.websiteWork = website;
                            contact.websiteOther = website;
                            break;
                        case CommonDataKinds.Website.TYPE_OTHER:
                            //其他
                            contact.websiteOther = website;
                            break;
                        default:
                            break;
                    }
                }
                // 备注
                if (CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Only one note is kept, and a later note row replaces an earlier one.
                    contact.remark = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Note.NOTE));
                }
                // 生日
                if (CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)
                        && cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Event.TYPE)) == CommonDataKinds.Event.TYPE_BIRTHDAY) {
                    // Only events whose type is birthday are stored, and the start date is kept as
                    // the raw string from the provider, with no parsing.
                    contact.birthday = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Event.START_DATE));
                }

                // 电话
                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // This second phone block runs for the same row as the switch above, so each
                    // number appears both in a typed list and in the phone list with its label.
                    if (contact.phone == null) {
                        contact.phone = new ArrayList<PhoneLable>();
                    }
                    String phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    int type = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
                    String lablenmae = cursor.getString(cursor.getColumnIndex(Phone.LABEL));
                    PhoneLable moblieLableItem = new PhoneLable();
                    // The label is worked out from the row's custom LABEL text and its numeric
                    // TYPE together, so custom-typed numbers can carry their own label text.
                    moblieLableItem.lable = KcContactOpUtil.getPhoneLable(context, lablenmae, type);
                    moblieLableItem.phoneNumber = phone;
                    contact.phone.add(moblieLableItem);
                }

                //email type
                if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // As with phones, every email row is added here whatever its type, including
                    // the types the switch above ignored.
                    if (contact.email == null) {
                        contact.email = new ArrayList<EmailLable>();
                    }
                    String email = cursor.getString(cursor.getColumnIndex(Email.DATA));
                    int type = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
                    String lablenmae = cursor.getString(cursor.getColumnIndex(Email.LABEL));
                    EmailLable emailLable = new EmailLable();
                    emailLable.email = email;
                    emailLable.lable = KcContactOpUtil.getEmailLbale(context, lablenmae, type);
                    contact.email.add(emailLable);
                }

                //url
                if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Collects every website row with its label, unlike the single-value website
                    // fields set earlier.
                    if (contact.url == null) {
                        contact.url = new ArrayList<UrlLable>();
                    }
                    String website = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Website.URL));
                    int type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Website.TYPE));
                    String label = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Website.LABEL));
                    UrlLable urlLable = new UrlLable();
                    urlLable.url = website;
                    urlLable.lable = KcContactOpUtil.getUrlLbale(context, label, type);
                    contact.url.add(urlLable);

                }

                //关联人名
                if (CommonDataKinds.Relation.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Related names come from Relation rows; their label is built from the label
                    // text and type only, without the context the other label lookups get.
                    if (contact.relatedName == null) {
                        contact.relatedName = new ArrayList<RelationLable>();
                    }
                    String relatedName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Relation.NAME));
                    int type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Relation.TYPE));
                    String label = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Relation.LABEL));
                    RelationLable relationLable = new RelationLable();
                    relationLable.name = relatedName;
                    relationLable.lable = KcContactOpUtil.getRelationLable(label, type);
                    contact.relatedName.add(relationLable);
                }

                //地址
                if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Keeps each postal row as a separate structured entry, so several addresses
                    // of the same type all survive here.
                    if (contact.address == null) {
                        contact.address = new ArrayList<AddressLable>();
                    }
                    int type = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));
                    String street = cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
                    String city = cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
                    // The country column is stored as countrykey and the provider's REGION is
                    // stored as state.
                    String counrykey = cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
                    String postcode = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
                    String state = cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION));
                    String label = cursor.getString(cursor.getColumnIndex(StructuredPostal.LABEL));
                    String neighborhood = cursor.getString(cursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD));
                    String pobox = cursor.getString(cursor.getColumnIndex(StructuredPostal.POBOX));
                    AddressLable addressLable = new AddressLable();
                    addressLable.street = street;
                    addressLable.city = city;
                    addressLable.countrykey = counrykey;
                    addressLable.zip = postcode;
                    addressLable.state = state;
                    addressLable.neighborhood = neighborhood;
                    addressLable.pobox = pobox;
                    // Each address entry gets its label from the custom label text and the type,
                    // in the same way as phones and emails.
                    addressLable.lable = KcContactOpUtil.getAddressLable(context, label, type);
                    contact.address.add(addressLable);
                }

                //即时通讯
                if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // Instant-message rows keep the user name from the DATA column along with a
                    // type label and a service label.
                    if (contact.instantMessage == null) {
                        contact.instantMessage = new ArrayList<InstantMessage>();
                    }
                    int type = cursor.getInt(cursor.getColumnIndex(Im.TYPE));
                    int protocol = cursor.getInt(cursor.getColumnIndex(Im.PROTOCOL));
                    String customProtocol = cursor.getString(cursor.getColumnIndex(Im.CUSTOM_PROTOCOL));
                    String username = cursor.getString(cursor.getColumnIndex(Im.DATA));
                    String label = cursor.getString(cursor.getColumnIndex(Im.LABEL));
                    InstantMessage instantMessage = new InstantMessage();
                    instantMessage.lable = KcContactOpUtil.getImLable(context, label, type);
                    // The service label is built from the custom protocol text and the numeric
                    // protocol.
                    instantMessage.service = KcContactOpUtil.getImProtocolLable(customProtocol, protocol);
                    instantMessage.userName = username;
                    contact.instantMessage.add(instantMessage);
                }
            }
            // The cursor is closed only after the loop has read every row, since the items were
            // filled straight from it.
            if (cursor != null) {
                cursor.close();
            }
            // The list is built from the map's values, so it holds one item per distinct contact
            // id. Its order follows HashMap iteration, not the order of the cursor.
            contactlist = new ArrayList();
            contactlist.addAll(contactmap.values());
        }

        return contactlist;
    }


    /**
     * 多方的联系人数据无缝合并覆盖
     */
    public static boolean recoverContacts_Cover(ArrayList list, Context context) {
        // A null or empty list returns false at once, without touching the contacts store.
        if (list == null || list.size() == 0) {
            return false;
        }
        // All merging and overwriting of contacts happens inside syncContacts. This method returns
        // true whenever it reached this call, without checking what the sync did.
        KcContactManager.syncContacts(context, list);
        return true;
    }


}
