/*
 * Sends a hand-built HTTP/1.1 POST over a raw socket and parses the reply by hand. Each post
 * method first calls openServer, which clears the parsed status and headers, drops any previous
 * body stream and opens a fresh socket. It then builds the request text, writes it with
 * sendMessage and reads the whole reply back with receiveMessage. receiveMessage fills
 * responseCode, responseMessage, serverVersion, header and byteStream, closes the socket and
 * returns the raw reply decoded as UTF-8. All of this is instance state, so one Http object
 * handles one exchange at a time, and the getters show only the latest exchange.
 */
package com.zentezo.gentox.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Http {
	private Log log = LogFactory.getLog(getClass());
	//服务器通信
	protected Socket client;
	
	//指令发送流
	protected BufferedOutputStream sender;
	
	//数据接收流
	protected BufferedInputStream receiver;
	
	//缓冲输入输出流
	protected ByteArrayInputStream byteStream;
	
	//服务器响应码
	private int responseCode=-1;
	
	//服务器回应信息
	private String responseMessage="";
	
	//服务器版本字符串
	private String serverVersion="";
	//数据头信息
	private Properties header=new Properties();
	/**
	 * 测试代码
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		args=new String[3];
		args[0]="http://testrd.example:8080/common/gentox/useragent/";
		args[1]="c:/1.txt";
		
		FileReader reader = new FileReader(args[1]);
		BufferedReader br = new BufferedReader(reader);
		String s = null;
		StringBuffer body = new StringBuffer();
		while ((s = br.readLine()) != null) {
			body.append(s);
		}
		String url = args[0];
		Http http = new Http();
		// The socket goes to the address given here, while the Host header and request line still
		// come from the URL.
		http.postHttp(new URL(url),"203.0.113.13","哈哈");
	}
	
	public String postHttp(URL target,String content){	
		// Connects to the URL's own host; the three-argument form lets a caller reach a different
		// address while the Host header still names the URL's host.
		return postHttp(target,target.getHost(),content);
	}
	
	public String postHttp(URL target,String ip,String content){
		// Returns the raw reply, including the status line and headers, or an empty string when an
		// I/O or protocol error occurs, because the catches below only print the exception.
		String cmd="";
		String receiveMessage="";
		try {
			openServer(ip,target.getPort());
			cmd = "POST "+getURLFormat(target)+" HTTP/1.1\r\n";
			// Port -1 means the URL had no explicit port, so the Host header leaves it out and
			// openServer connects to 80.
			cmd+= "Host: "+target.getHost()+(target.getPort()==-1?"":":"+target.getPort())+"\r\n";
			// Connection: close makes the server end the stream after its reply, and
			// receiveMessage depends on that because it reads the body until end of stream.
			cmd+= "Connection: close\r\n";
			// The length counts bytes in the platform default charset, the same encoding
			// sendMessage uses to write the request.
			cmd+= "Content-length: "+content.getBytes().length+"\r\n\r\n";
			cmd+= content+"\r\n";
			log.info("SEND IP:\t"+ip);
			log.info("POST MESSAGE:\t"+cmd);
			sendMessage(cmd);
			//接受信息
			receiveMessage=receiveMessage(target);
		} catch (ProtocolException p) {
			p.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException i) {
			i.printStackTrace();
		}
		return receiveMessage;
	}
	
	public String postXmlRpc(URL target,String ip, String serviceName) {
		String cmd="";
		String receiveMessage = "";
		try {
			openServer(ip,target.getPort());
			String sendXML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
			"<methodCall><methodName>"+serviceName+"</methodName><params/></methodCall>";
			cmd = "POST "+getURLFormat(target)+" HTTP/1.1\r\n";
			// The length covers exactly sendXML, which is the only text sent after the blank line.
			cmd += "Content-length: "+sendXML.getBytes().length+"\r\n";
			cmd += "Connection: close\r\n";
			cmd += "Host: "+target.getHost()+(target.getPort()==-1?"":":"+target.getPort())+"\r\n\r\n";
			cmd += sendXML;
			
			log.info("POST URL-------:\t"+target);
			log.info("POST IP--------:\t"+ip);
			log.info("MESSAGE:-------:"+cmd);
			sendMessage(cmd);
			receiveMessage = receiveMessage(target);
			log.info("RECEIVE MESSAGE:\t"+receiveMessage);
		} catch (ProtocolException p) {
			p.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException i) {
			i.printStackTrace();
		}
		return receiveMessage;
	}

	/**
	 * Post XML内容到WEB服务器
	 * 
	 * @param target
	 * @param ip
	 * @param serviceName
	 * @param content
	 */
	public String postXmlRpc(URL target,String ip, String serviceName, String content) {
		String cmd="";
		String receiveMessage = "";
		try {
			openServer(ip,target.getPort());
			String sendXML="<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
			"<methodCall><methodName>"+serviceName+"</methodName><params><param><value>"+content+
			"</value></param></params></methodCall>";
			cmd = "POST "+getURLFormat(target)+" HTTP/1.1\r\n";
			cmd += "Content-length: "+sendXML.getBytes().length+"\r\n";
			cmd += "Connection: close\r\n";
			cmd += "Host: "+target.getHost()+(target.getPort()==-1?"":":"+target.getPort())+"\r\n\r\n";
			cmd += sendXML;
			
			log.info("POST URL:\t"+target);
			log.info("POST IP:\t"+ip);
			log.info("POST "+ip+" MESSAGE:\t"+cmd);
			sendMessage(cmd);
			receiveMessage = receiveMessage(target);
			log.info("RECEIVE MESSAGE:\t"+receiveMessage);
		} catch (ProtocolException p) {
			p.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException i) {
			i.printStackTrace();
		}
		return receiveMessage;
	}
	/**
	 * 初始化服务器连接,若服务器已经初始化,关闭服务器
	 */
	protected void openServer(String host,int port) throws UnknownHostException,IOException{
		// Clears the previous response first, so the getters never show stale values even if
		// connecting fails below.
		header.clear();
		responseMessage="";
		responseCode=-1;
		//如果服务已经初始化,关闭服务器
		if(client!=null){
			closeServer();
		}
		
		//数据流不为空,清空数据流
		if(byteStream!=null){
			byteStream.close();
			byteStream=null;
		}
		
		//初始化地址
		InetAddress address=InetAddress.getByName(host);
		//初始化服务器
		client=new Socket(address,(port==-1?80:port));
		// A read blocks for at most 50 seconds. A timeout is raised from read as an IOException,
		// which the post methods catch.
		client.setSoTimeout(50000);
		//输出流
		sender=new BufferedOutputStream(client.getOutputStream());
		//输入流
		receiver=new BufferedInputStream(client.getInputStream());
	}
	
	/**
	 * 关闭服务器连接
	 */
	protected void closeServer()throws IOException{
		if(client==null){
			//服务器没有初始化,不需要关闭服务器
			return;
		}
		// If any close throws, the fields below stay set. The next openServer then sees client
		// non-null and tries to close again.
		try{
			client.close();
			sender.close();
			receiver.close();
		}catch(IOException i){
			throw i;
		}
		client=null;
		sender=null;
		receiver=null;
	}
	
	protected String getURLFormat(URL target){
		String spec="http://"+target.getHost();
		if(target.getPort()!=-1){
			spec+=":"+target.getPort();
		}
		spec+=target.getFile();
		return spec;
	}
	
	/**
	 * 发送字符串指令
	 * @param data
	 * @throws IOException
	 */
	protected void sendMessage(String data)throws IOException{
		//发送字符串流
		byte[] bytes=data.getBytes();
		// Uses the platform default charset, which matches how the Content-length values were
		// computed.
		sender.write(bytes,0,bytes.length);
		sender.flush();
	}
	
	/**
	 * 接收字符串
	 * @throws IOException
	 */
	protected String receiveMessage(URL target)throws IOException{
		// out receives every byte read, cast to a char in the 0 to 255 range, so the returned text
		// covers the status line, the headers and the body. data holds only the part being parsed
		// at the moment.
		StringBuffer out = new StringBuffer();
		//定义1k的接收缓冲区
		byte[] data=new byte[1024];
		int count=0,word=-1;
		//循环读入头信息,read方法按照byte循环读取服务器数据,读取完毕后返回-1
		//nb:阻塞函数,无数据时等待直到超时
		while((word=receiver.read())!=-1){
			out.append((char)word);
			//过滤掉回车等特殊字符,按照行进行读取
			if(word==13||word==10){
				//循环读入,有时候客户端发送的字符串\r\n换行符用0x0d，0x0a表示,有时候仅仅用0x0d表示
				word=receiver.read();
				out.append((char)word);
				if(word==10){
					word=receiver.read();
					out.append((char)word);
				}
				break;
			}else{
				//如果接收缓冲区已满,则扩大缓冲区容量
				if(count==data.length){
					data=addCapacity(data);
				}
				data[count++]=(byte)word;
			}
		}
		//接收到的头信息字符串
		String message=new String(data,0,count);
		//第一个空格的位置,用于区分服务器版本号和响应信息
		int mark=message.indexOf(' ');
		//服务器版本字符串
		serverVersion=message.substring(0,mark);
		//循环过滤掉空格
		while((mark<message.length())&&(message.charAt(mark+1)==' ')){
			mark++;
		}
		// The status code is taken as exactly three characters. In the same example i is 9 and
		// mark is 12, so the code is "200" and the trimmed rest is "OK".
		int i=mark+1;
		mark=mark+4;
		//解析服务器响应码
		responseCode=Integer.parseInt(message.substring(i,mark));
		//服务器响应信息
		responseMessage=message.substring(mark,message.length()).trim();
		//用于判断是否接收到结束标志
		int symbol=-1;
		//数据流提前结束,抛出异常
		if(word==-1){
			throw new ProtocolException("信息接收异常终止");
		}
		
		count=0;
		//开始接收数据头
		while(true){
			//头信息已经读取完毕,退出
			if((word==13)||(word==10)||word<=-1){
				break;
			}
			if(word==9){
				word=32;
			}
			//如果接收数据流长度超过了缓存的长度,扩增缓冲区容量
			if(count==data.length){
				data=addCapacity(data);
			}
			//读取头信息字符串
			data[count++]=(byte)word;
			//不断读入数据
			lineLoop:
			while(true){
				//头信息读取完毕
				if((symbol=receiver.read())<=-1){
					word=-1;
					break;
				}
				out.append((char)symbol);
				//过滤\r等特殊字符
				switch(symbol){
				case 9:
					symbol=32;
					break;
				case 10:
				case 13:
					//回车和换行符被解释成一个字符
					word=receiver.read();
					out.append((char)word);
					if(symbol==13&&word==10){
						word=receiver.read();
						out.append((char)word);
						if(word==13){
							word=receiver.read();
							out.append((char)word);
						}	
					}
					//下一行以空白字符开头时为当前字段的续行
					if((word!=13)&&(word!=10)&&word<=32){
						symbol=32;
						break;
					}
					//头信息字符串读取完毕,退出
					break lineLoop;
				default:
					break;
				}
				//当DATA长度达到上限的时候,重新分配DATA长度
				if(count==data.length){
					data=addCapacity(data);
				}
				//保存字段变量,key:字段名称   value:字段内容
				data[count++]=(byte)symbol;
			}
			//接收到的字符串信息
			message=new String(data,0,count);
		    //字段名称和字段内容分隔符":"的位置
			mark=message.indexOf(':');
			String key=null;
			if(mark>0){
				key=message.substring(0,mark);
			}
			//定位字段内容位置
			mark++;
			// Skips spaces and control bytes after the colon, so "Content-Type:  text/html" stores
			// "text/html". A repeated field name replaces the earlier value.
			while((mark<message.length())&&(message.charAt(mark)<=32)){
				mark++;
			}
			String value=message.substring(mark,message.length());
			header.put(key,value);
			count=0;
		}

		//读取剩余的数据体直到流结束
		while((word=receiver.read())!=-1){
			out.append((char)word);
			//当DATA长度达到上限的时候,重新分配DATA长度
			if(count==data.length){
				data=addCapacity(data);
			}
			data[count++]=(byte)word;
		}
		
		// byteStream stays null when the body is empty, because openServer already set it to null.
		if(count>0){
			//生成接收数据流
			byteStream=new ByteArrayInputStream(data,0,count);
		}
		data=null;
		closeServer();
		String outContent = out.toString();
		// Encoding the chars back as ISO-8859-1 recovers the original bytes one for one, so
		// decoding those bytes as UTF-8 restores multibyte text.
		outContent = new String(outContent.getBytes("iso-8859-1"),"UTF-8");
		log.debug("RECEIVE MESSAGE:"+outContent);
		return outContent;
	}
    
	
	/**
	 * 返回服务器当前响应信息
	 * @return
	 */
	public String getResponseMessage(){
		// Empty until a reply has been parsed, and reset by every openServer.
		return responseMessage;
	}
	
	/**
	 * 获取服务器版本信息
	 * @return
	 */
	public String getServerVersion(){
		return serverVersion;
	}
	
	/**
	 * 分配缓存空间,长度为原来的长度+1024字节
	 * @return
	 */
	private byte[] addCapacity(byte[] rece){
		// Grows the buffer by 1024 bytes per call and copies every old byte, so a 5000-byte body
		// causes four growths.
		byte[] temp = new byte[rece.length+1024];
		System.arraycopy(rece,0, temp, 0, rece.length);
		return temp;
	}
}
