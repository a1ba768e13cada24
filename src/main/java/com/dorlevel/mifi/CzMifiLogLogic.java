package com.dorlevel.mifi;

import android.content.Context;
import android.os.Handler;
import android.telephony.SmsManager;

import com.dorlevel.application.CzApplication;
import com.dorlevel.dataprovider.CzUserConfig;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * MiFi 日志的提交：存下的 zip 日志（应用外部存储的 mifi_log 目录）用服务器下发的邮箱发出，没有时以短信请客服取日志。
 */
public class CzMifiLogLogic {

	/** 日志目录 */
	public static File getLogDir() {
		return new File(CzApplication.getContext().getExternalFilesDir(null), "mifi_log");
	}

	private File getZipLog() {
		File[] files = getLogDir().listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".zip")) {
					return file;
				}
			}
		}
		return null;
	}

	/** 是否存有打包好的日志 */
	public boolean isSaveZipLog() {
		return getZipLog() != null;
	}

	/** 把日志作为附件发到 JKEY_EMAIL_TO_ADDR，返回 1 成功、0 失败 */
	public int sendLogEMail(Context context) {
		try {
			File zip = getZipLog();
			Properties props = new Properties();
			props.put("mail.smtp.host", CzUserConfig.getDataString(context, "JKEY_EMAIL_HOST"));
			props.put("mail.smtp.port", CzUserConfig.getDataString(context, "JKEY_EMAIL_PORT"));
			String from = CzUserConfig.getDataString(context, "JKEY_EMAIL_FROM_ADDR");
			String psw = CzUserConfig.getDataString(context, "JKEY_EMAIL_PSW");
			props.put("mail.smtp.auth", String.valueOf(psw.length() > 0));
			Session session = Session.getInstance(props);
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			message.setRecipients(Message.RecipientType.TO,
					InternetAddress.parse(CzUserConfig.getDataString(context, "JKEY_EMAIL_TO_ADDR")));
			message.setSubject("MiFi log " + CzUserConfig.getDataString(context, "jkey_user_id"), "UTF-8");
			message.setSentDate(new Date());
			MimeBodyPart text = new MimeBodyPart();
			text.setText(zip.getName(), "UTF-8");
			MimeBodyPart attachment = new MimeBodyPart();
			attachment.setDataHandler(new DataHandler(new FileDataSource(zip)));
			attachment.setFileName(zip.getName());
			MimeMultipart multipart = new MimeMultipart();
			multipart.addBodyPart(text);
			multipart.addBodyPart(attachment);
			message.setContent(multipart);
			Transport transport = session.getTransport("smtp");
			transport.connect(from, psw);
			transport.sendMessage(message, message.getAllRecipients());
			transport.close();
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 短信请客服（service_phone）取设备的日志：发出为 100，没有客服电话或发送失败为 505 */
	public void sendSms(Handler handler, Context context) {
		String phone = CzUserConfig.getDataString(context, "service_phone");
		try {
			if (phone.length() == 0) {
				throw new IllegalStateException("no service_phone");
			}
			SmsManager.getDefault().sendTextMessage(phone, null,
					"MiFi log " + CzUserConfig.getDataString(context, "jkey_user_id"), null, null);
			handler.sendEmptyMessage(100);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(505);
		}
	}
}
