/*
 * Buffers failure messages in logs/fail.email.log, relative to the working directory.
 * SaveMessageBody merges a new message with the file's current text and rewrites the file at 100
 * characters per line. messageBody reads everything back as one string and then empties the file,
 * so each stored message is returned once.
 */
package cn.teltaren.xxt.apps.web.misc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

public class SendFailEmail {
	 public static void main(String[] args) {
			new File("logs/fail.email.log");
	 }
	 
	 /**
	  * Creates the file if it is missing, in which case the result is the empty string.
	  */
	 public static String messageBody(){
		 String message="";
		try {
			File file=new File("logs/fail.email.log");
			if(!file.exists()){
				file.createNewFile();
			}
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String single_message="";
			while((single_message = br.readLine())!=null){
				// Each line read is followed by the "\br" literal in the result.
				message=message+single_message+"\br";
			}
			br.close();
			fr.close();
			FileOutputStream testfile;
			// Opening a FileOutputStream without append truncates the file, so writing the empty
			// string leaves it at zero length.
			testfile = new FileOutputStream("logs/fail.email.log");
			testfile.write(new String("").getBytes());
			testfile.flush();
			testfile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	 }

	 public static void SaveMessageBody(String message){
		 try {
			File file=new File("logs/fail.email.log");
			if(!file.exists()){
				file.createNewFile();
			}
			FileReader fr=null;
			BufferedReader br=null;
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			String single_message="";
			while((single_message = br.readLine())!=null){
				// The old lines are appended after the new message with no separator between them.
				message=message+single_message;
			}
			if(br!=null){
				br.close();
			}
			if(fr!=null){
				fr.close();
			}
			FileWriter fw=null;
			BufferedWriter bw=null;
			fw=new FileWriter(file);
			bw=new BufferedWriter(fw);
			
			// 每 100 个字符写一行
			if(message.length()>=100){
				// For 250 characters the loop runs i = 0, 1, 2. It writes 0–99 and 100–199 each
				// followed by a newline, then 200–249 with none.
				for(int i=0;i<(message.length()/100)+1;i++){
					if(i==(message.length()/100)){
						bw.write(message.substring(i*100));
						bw.flush();
					}else{
						bw.write(message.substring(i*100,(i+1)*100));
						bw.newLine();
						bw.flush();
					}
				}
			}else{
				bw.write(message);	
				bw.flush();
			}
			if(bw!=null){
				bw.close();
			}
			if(fw!=null){
				fw.close();
			}
		} catch (Exception e) {
		}
				 
	 }
}
