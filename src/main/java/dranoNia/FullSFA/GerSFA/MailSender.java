/*
 * Sends an SMTP e-mail through JavaMail and acts as its own Authenticator, so the mail session
 * asks this object for the stored username and password. Callers configure it through the setters
 * and addAttachment, then call send. send builds the session properties, checks the required
 * fields and assembles a multipart message. It reports a transport failure through its false
 * return value and lastError. The constructor registers MIME content handlers on the process-wide
 * default CommandMap so text and multipart bodies can be encoded.
 */
package dranoNia.FullSFA.GerSFA;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public final class MailSender extends Authenticator {
	/**
	 * Holds every attachment part and, once send runs, the text body part too. This object becomes
	 * the message content.
	 */
	private Multipart attachments;
	private boolean authRequired;
	private String[] ccRecipients;
	private boolean debug;
	private String fromAddress;
	/**
	 * Holds the message of the exception from the last failed Transport.send. It starts empty and
	 * a later successful send does not clear it.
	 */
	public String lastError;
	private String[] recipients;
	private String smtpHost;
	private String smtpPort;
	/**
	 * Port given to the socket factory in both the SSL and STARTTLS modes. No setter exists, so it
	 * stays 465.
	 */
	private String smtpSslPort;
	private String subject;

	private String body;
	private String password;
	private String username;
	private boolean useSsl;
	private boolean useStartTls;

	public MailSender() {
		super();
		this.lastError = "";
		// The plain port 25 goes into mail.smtp.port. SSL mode and authentication are on by
		// default, and STARTTLS is off.
		this.smtpHost = "smtp.gmail.com";
		this.smtpPort = "25";
		this.smtpSslPort = "465";
		this.username = "";
		this.password = "";
		this.fromAddress = "";
		this.subject = "";
		this.body = "";
		this.debug = false;
		this.authRequired = true;
		this.useSsl = true;
		this.attachments = ((Multipart) new MimeMultipart());
		// The cast assumes the default map is a MailcapCommandMap. The added entries change that
		// map for every JavaMail user in the process.
		CommandMap commandMap = CommandMap.getDefaultCommandMap();
		((MailcapCommandMap) commandMap)
				.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		((MailcapCommandMap) commandMap)
				.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		((MailcapCommandMap) commandMap)
				.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		((MailcapCommandMap) commandMap)
				.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		((MailcapCommandMap) commandMap)
				.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
		CommandMap.setDefaultCommandMap(commandMap);
	}

	/**
	 * Stores the credentials that getPasswordAuthentication hands to the session. send returns
	 * false without connecting if either one is empty.
	 */
	public MailSender(String user, String pass) {
		this();

		this.username = user;
		this.password = pass;
	}

	/**
	 * Add an attachment to the message
	 * 
	 * @param filename
	 *            the full path to the file
	 * @throws MessagingException
	 */
	public final void addAttachment(String filename) throws MessagingException {
		BodyPart messageBodyPart = new MimeBodyPart();
		FileDataSource source = new FileDataSource(filename);
		messageBodyPart.setDataHandler(new DataHandler(source));
		// Only the file's base name is set, so the path "/sdcard/x/report.pdf" yields an
		// attachment named "report.pdf".
		messageBodyPart.setFileName(new File(filename).getName());

		this.attachments.addBodyPart(messageBodyPart);
	}

	/**
	 * JavaMail calls this when the session needs credentials, because send passes this object to
	 * Session.getInstance.
	 */
	@Override
	public final PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(this.username, this.password);
	}

	public final void setAuthRequired(boolean authRequired) {
		this.authRequired = authRequired;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final void setCcRecipients(String[] ccRecipients) {
		this.ccRecipients = ccRecipients;
	}

	public final void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public final void setRecipients(String[] recipients) {
		this.recipients = recipients;
	}

	public final void setSmtpHost(String host) {
		this.smtpHost = host;
	}

	public final void setSmtpPort(String port) {
		this.smtpPort = port;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final void setUseSsl(boolean useSsl) {
		this.useSsl = useSsl;
	}

	public final void setUseStartTls(boolean useStartTls) {
		this.useStartTls = useStartTls;
	}

	public final boolean send() throws MessagingException {
		boolean sucess;
		Properties props;
		InternetAddress[] addressTo;
		int iterator;
		InternetAddress[] addressCc;
		sucess = false;
		props = new Properties();
		props.put("mail.smtp.host", this.smtpHost);

		if (this.debug) {
			props.put("mail.debug", "true");
		}

		if (this.authRequired) {
			props.put("mail.smtp.auth", "true");
		}

		props.put("mail.smtp.port", this.smtpPort);

		// There are three transport modes: implicit SSL through SSLSocketFactory on smtpSslPort
		// with no plain fallback, STARTTLS with the same socket-factory port, or plain SMTP. When
		// useSsl and useStartTls are both set, useSsl wins.
		if (this.useSsl) {// Usa porta SSL
			props.put("mail.smtp.socketFactory.port", this.smtpSslPort);
			props.put("mail.smtp.socketFactory.class",
					"javax.net.ssl.SSLSocketFactory");
			props.put("mail.smtp.socketFactory.fallback", "false");
		} else if (this.useStartTls) { // ou usa porta sem SSL mas possui
										// autoridade certificadora
			props.put("mail.smtp.starttls.enable", "true");
			props.put("mail.smtp.socketFactory.port", this.smtpSslPort);
			props.put("mail.smtp.socketFactory.fallback", "false");
		} else {// ou usa porta sem SSL
			props.setProperty("mail.transport.protocol", "smtp");
		}

		// send returns false before any session is created if a credential, the sender, the
		// subject or the body is empty, or if the recipient array is empty. setRecipients must be
		// called before send, because the array is read here.
		if ((this.username.equals(""))
				|| (this.password.equals(""))
				|| (this.recipients.length <= 0)
				|| (this.fromAddress.equals(""))
				|| (this.subject.equals("") || (this.body.equals("")))) {
			return sucess;
		}

		// Passing this object as Authenticator means that, with mail.smtp.auth set, the session
		// gets its credentials from getPasswordAuthentication.
		Session session = Session.getInstance(props, this);

		MimeMessage msg = new MimeMessage(session);

		msg.setFrom(new InternetAddress(this.fromAddress));

		// adiciona lista de destinatarios

		addressTo = new InternetAddress[this.recipients.length];
		// InternetAddress parses each string and throws a MessagingException subtype for a
		// malformed address. That exception leaves send directly instead of setting lastError.
		for (int i = 0; i < this.recipients.length; i++) {
			addressTo[i] = new InternetAddress(this.recipients[i]);
		}
		msg.setRecipients(Message.RecipientType.TO, addressTo);

		// adiciona cópia carbono
		if ((this.ccRecipients != null) && (this.ccRecipients.length > 0)) {
			addressCc = new InternetAddress[this.ccRecipients.length];
			iterator = 0;
			while (iterator < this.ccRecipients.length) {
				addressCc[iterator] = new InternetAddress(this.ccRecipients[iterator]);
				iterator++;
			}
			msg.setRecipients(Message.RecipientType.CC, addressCc);
		}

		msg.setSubject(this.subject);
		msg.setSentDate(new Date());

		BodyPart messageBodyPart = new MimeBodyPart();

		messageBodyPart.setText(this.body);
		// The text part is appended after any attachments already in the shared multipart, so it
		// is the last part of the message.
		this.attachments.addBodyPart(messageBodyPart);

		msg.setContent(this.attachments);
		// Only errors from Transport.send become a false return plus lastError. Errors while
		// building the message above are thrown to the caller.
		try {
			Transport.send(msg);
			sucess = true;
		} catch (Exception e) {
			this.lastError = e.getMessage();
		}

		return sucess;
	}
}
