import com.siemens.mp.color_game.Sprite;
import com.siemens.mp.game.Light;
import com.siemens.mp.media.Manager;
import com.siemens.mp.media.Player;
import com.siemens.mp.media.PlayerListener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class WaveGame extends MIDlet implements CommandListener, PlayerListener
{
	Player player;
	int trackIndex;
	String playerState;
	int[] trackPriorities ={99,2,6,5,3,1,4,7,8,10,9,11,12,13,14};

	ImageAssets gameScreen;
	public static int screen= -1;
	List optionsList;
	public static byte[] options= {1, 1, 1}; //[0] music, [1] backlight
	
	boolean inGame;
	/*--vars for language support--*/
	public static byte[] strings;
	/*--vars for highscore support--*/
	int highScore;
	/*vars for menu navigation*/
	int menuIndex;
	int trickIndex;
	/*vars for gamemode selection*/
	boolean practice;
	public byte[] lock=new byte[1];
	public TextBox nameInput;
	TextField aliasField;
	/** ItemBoard instance. */
	public ItemBoard tricks;
	public static Image canvasImage;
	
	public String alias;

	int[] trickNames;

	/*-image loading methods-*/
	public static Image loadImage(int id)
	{
		try 
		{
			// Returns null on any failure.
			return com.siemens.mp.ui.Image.createImageWithoutScaling("/"+id+".png");
		}
		catch (Exception e) {return null;}
	}
	
	/*!
	 * Creates a hidden Sprite with the given frame size
	 */
	public static Sprite createSprite(int id, int frameWidth, int frameHeight)
	{
		try
		{
			Image image;
			Sprite tmpSprite;
			switch (id)
			{
			case 137:
				// 137 and 143-152 load the second variant of sprite id-100; 43-52 come from the
				// add folder.
				image=com.siemens.mp.ui.Image.createImageWithoutScaling("/"+(id-100)+"_2.png");
				break;
			case 143:
			case 144:
			case 145:
			case 146:
			case 147:
			case 148:
			case 149:
			case 150:
			case 151:
			case 152:
				image=com.siemens.mp.ui.Image.createImageWithoutScaling("/add/"+(id-100)+"_2.png");
				break;
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
				image=com.siemens.mp.ui.Image.createImageWithoutScaling("/add/"+id+".png");
				break;
			default:
				//aggregate image resource name
				image=com.siemens.mp.ui.Image.createImageWithoutScaling("/"+id+".png");
			}
			// Sprites start hidden; any loading failure returns null, which callers must check.
			tmpSprite=new Sprite(image, frameWidth, frameHeight);
			tmpSprite.setVisible(false);
			return tmpSprite;
		}
		catch (Exception e) {return null;}
	}
	
	public WaveGame()  
	{
		//init midlet
		loadStrings(System.getProperty("microedition.locale"));
		// Falls back to the German file when no file matches the device locale; without any
		// strings no screen can be built, so only the error screen is shown.
		if(strings==null)
			loadStrings("de");
		if (strings==null){
			showScreen(99);
			return;
			}
		try
		{
			//create trick board and load game resources
			tricks=new ItemBoard();
			ImageAssets.loadResources();
			//init and fill trickNames array
			trickNames=new int[13];
			// The 13 trick name ids are used later as string ids for the trick list entries.
			for(int i=0;i<=12;i++)
				trickNames[i]=tricks.getNameId(i);
		}
		catch (Exception ex) //resource loading unsuccessful
		{
			showScreen(99);
			return;
		}
		//activate tricks
		tricks.activateAll();
		loadScores();
		try
		{
			RecordStore rs;
			// The store is not created here; when it is absent the defaults {1,1,1} stay in
			// effect.
			rs=RecordStore.openRecordStore("Options", false);
			options=rs.getRecord(1);
			rs.closeRecordStore();
		}
		catch(Exception e) {}
		// Backlight option is applied at start-up so the saved setting takes effect before any
		// screen is shown.
		if(options[1]==1)
			Light.setLightOn();
		lock[0]= 0;
	}

	protected void startApp()  
	{
		showScreen(3);
	}
	protected void pauseApp() {}
	protected void destroyApp(boolean unconditional) 
	{
		notifyDestroyed();
	}
	
	public void playerUpdate (Player player, String event, Object eventData)
	{
		playerState=event;
	}
	public void playMusic (final int index)
	{
		if(index>=4)
			return; //only tracks 0 to 3
		if(options[0]==1)
		{
			try
			{	
				// Listener is removed before stopping so events from the old player no longer
				// update playerState.
				if(playerState=="closed"
				&&trackPriorities[trackIndex]<=trackPriorities[index])
					return;
				if(player!=null)
				{
					player.removePlayerListener(this);
					player.stop();
					player.close();
				}
				if(index<4)
					player=Manager.createPlayer(index+".mid");
				if(player!=null)
				{
					player.prefetch();
					player.start();		
					player.addPlayerListener(this);
					trackIndex=index;
				}
			}
			catch(Exception exc)
			{
			}
		}
	}
	public void showGame()
	{
		inGame=true;
		if(gameScreen==null)
			gameScreen=new ImageAssets(this, practice);
		else
			gameScreen.startGame(practice);
		// A new update thread is started on every call, also when the existing canvas is reused.
		Thread t=new Thread(gameScreen);
		t.start();
		Display.getDisplay(this).setCurrent(gameScreen);
	}
	public void pauseGame()
	{
		inGame=false;
	}
	public void updateScore(int score)
	{
		// -1 is the reset signal: it stores 0 even though 0 is below the current high score.
		if(score>highScore || score==-1)
		{
			if(score==-1)
				score=0;
			highScore=score;
			saveScores();
		}
	}
	public void loadScores()
	{
		RecordStore rs=null;
		RecordStore rsAlias=null;
		//reset in case of problems
		byte[] scoreBytes=null;
		byte[] aliasBytes=null;
		// Reset first so that any storage failure leaves a score of 0 and no alias.
		highScore=0;
		alias=null;
		try
		{
			rs=RecordStore.openRecordStore("highscore", true);
			if(rs.getNumRecords()==0)
				scoreBytes=null;
			else
				scoreBytes=rs.getRecord(1);
			rsAlias=RecordStore.openRecordStore("alias", true);
			if(rsAlias.getNumRecords()==0)
				aliasBytes=null;
			else
				aliasBytes=rsAlias.getRecord(1);
		}
		catch(Exception e) {}
		try
		{
			if(rs!=null)
				rs.closeRecordStore();
			if(rsAlias!=null)
				rsAlias.closeRecordStore();
		}
		catch(Exception e) {}
		// Decoding runs after the stores are closed, so a decode problem cannot leave a store
		// open.
		alias=decodeAlias(aliasBytes);
		highScore=decodeScore(scoreBytes);

	}
	public String decodeAlias(byte[] b)
	{
		//big endian utf-16 byte array to String decoding
		if(b==null||b.length<=0)
			return null;
		// An odd byte count drops the final byte; (b+256)%256 turns a signed byte into 0..255.
		char[] c=new char[b.length/2];
		for(int i=0;i<c.length;i++)
		{
			//use 256 to handle unsigned byte values
			c[i]=(char) (
			//high byte
			((((b[i*2]+256)%256)<<8)
			//low byte
			|((b[i*2+1]+256)%256)));
		}
		return new String(c);
	}
	public byte[] encodeAlias(String alias)
	{
		//alias string to big endian utf-16 byte array encoding
		if(alias==null)
			return new byte[0];
		char[] c=alias.toCharArray();
		byte[] b=new byte[c.length*2];
		for(int i=0;i<c.length;i++)
		{
			//high byte
			b[2*i]=(byte) ((c[i]>>8) & 0xff);
			//low byte
			b[2*i+1]=(byte) (c[i] & 0xff);
		}
		return b;
	}
	public int decodeScore(byte[] b)
	{
		//big endian byte array to int decoding
		int i=0;
		if(b!=null)
			for(int c=0;c<b.length;c++){
				// Adding 256 for a negative byte makes it unsigned; e.g. {0,0,1,-12} gives
				// 1*256+244=500. Four bytes wrap back to the original int, including negative
				// values.
				i*=256;
				if(b[c]<0)
					i+=256;
				i+=b[c];
			}
		return i;
	}
	public byte[] encodeScore(int i)
	{
		//int to big endian byte array encoding
		byte[] b=new byte[4];
		// Always 4 bytes, most significant first; 500 becomes {0,0,1,-12}.
		for(int c=b.length-1;c>=0;c--)
		{
			b[c]=(byte) (i & 0xff);
			i=i>>8;
		}
		return b;
	}
	public void saveScores()
	{
		byte[] aliasBytes=null;
		if(alias!=null)
			aliasBytes=encodeAlias(alias);
		byte[] scoreBytes=encodeScore(highScore);
		RecordStore rs;
		RecordStore rsAlias;
		try
		{
			// Each store keeps a single record, written as record 1 once it exists.
			rs=RecordStore.openRecordStore("highscore", true);
			if(rs.getNumRecords() == 0){
				rs.addRecord(scoreBytes,0, scoreBytes.length);
			}
			else{
				rs.setRecord(1, scoreBytes,0, scoreBytes.length);
			}
			rs.closeRecordStore();
			// With no alias the old alias record is kept; the score has already been written.
			if(aliasBytes==null)
				return;
			rsAlias=RecordStore.openRecordStore("alias", true);
			if(rsAlias.getNumRecords() == 0){
				rsAlias.addRecord(aliasBytes,0, aliasBytes.length);
			}
			else{
				rsAlias.setRecord(1, aliasBytes,0, aliasBytes.length);
			}
			rsAlias.closeRecordStore();
		}
		catch(Exception exc){}		
	}
	public static void loadStrings(String file)
	{
		/* Opens a language file
		*  first 2 bytes hold the file size (little endian) including themselves
		*  the first data byte is the encoding marker: 0 plain, 1 utf-16 (little endian), 2 utf-8
		*  the string offsets are stored as 2 byte little endian values
		*/
		InputStream is=null;
		try
		{
			is=Connector.openInputStream("resource:"+file+".lng");
			byte[] mBytes=new byte[2];
			is.read(mBytes, 0, 2);
			// The size header is little endian and counts its own 2 bytes, which are subtracted
			// next.
			int binsize=(((mBytes[1]+256)%256)<<8)|((mBytes[0]+256)%256);
			binsize=binsize-2; //size bytes
			// Oversized or negative sizes are rejected so a damaged file cannot force a huge
			// allocation.
			if(binsize>4096||binsize<0)
			{
				strings=null;
				return;
			}
			mBytes=new byte[binsize];
			//now read the whole langfile to the byte array
			if(is.read(mBytes)==binsize)
			{
				strings=mBytes;
			}
		}
		catch (Exception e) 
		{
			strings=null;
		}
		finally
		{
			try
			{
				if(is!=null)
					is.close();
			}
			catch(Exception e) {}
		}
	}
	public static String getString(int stringnumber)
	{
		stringnumber=(stringnumber+1); //marker byte
		//load string offset and offset to the next string
		int tmpstart=stringnumber*2;
		// Entry n's offsets are read little endian from bytes 2n+3/2n+4 (start) and 2n+5/2n+6 (end
		// of n, start of n+1); for n=0 these are bytes 3-6. Both index into strings, which no
		// longer holds the 2 size bytes.
		tmpstart=(((strings[tmpstart+4]+256)%256)<<8)|((strings[tmpstart+3]+256)%256);
		stringnumber=stringnumber*2;
		stringnumber=(((strings[stringnumber+2]+256)%256)<<8)|((strings[stringnumber+1]+256)%256);
		//now decode the string
		byte[] strbytes=new byte[tmpstart-stringnumber];
		System.arraycopy(strings,stringnumber,strbytes,0,strbytes.length);
		switch(strings[0]) {
		// UTF-16 here is little endian: the odd byte of each pair is the high byte, the reverse of
		// decodeAlias.
		case 1: //utf-16
			char[] c=new char[strbytes.length/2];
			for(int i=0;i<c.length;i++)
			{
				//use 256 to handle unsigned byte values
				c[i]=(char) (
				//high byte
				(((((strbytes[i*2+1]+256))%256)<<8)
				//low byte
				|((strbytes[2*i]+256)%256)));
			}
			return new String(c);
		case 0: //platform default encoding
			return new String(strbytes,0,strbytes.length);
		// readUTF expects an unsigned 16-bit big endian length before the data, so one is
		// prepended; binsize is capped at 4096, so the length always fits.
		case 2: //utf-8 with two wrapping bytes for length info
			//length,data,utf-8
			byte[] newbytes=new byte[strbytes.length+2];
			//write length info in big endian mode
			newbytes[0]=(byte) (strbytes.length>>>8);
			newbytes[1]=(byte) (strbytes.length);
			System.arraycopy(strbytes, 0, newbytes, 2, strbytes.length);
			try
			{
				return new DataInputStream(new ByteArrayInputStream(newbytes)).readUTF();
			}
			catch(Exception exc)
			{
				return null;
			}
		default:
			//not the mentioned marker byte
			return null;
		}
	}

	//handle command actions
	public void commandAction(Command c, Displayable d)
	{
		/*error handling screen*/
		if(screen==99)
			destroyApp(true);
		else if(screen==17)
		{
			showScreen(0);				//back to menu
		}
		/*options dialog*/
		else if(screen==13)
		{
			//check commands
			if(c.getCommandType()==Command.BACK)
			{
				// Flag order is music, backlight, third option, matching options and the list
				// built for screen 13.
				boolean[] opFlags=new boolean[3];
				optionsList.getSelectedFlags(opFlags);
				optionsList=null;
				for(int i=0;i<3;i++)
				{
					if(opFlags[i])
						options[i]=1;
					else
						options[i]=0;
				}
				if(options[1]==1)
					Light.setLightOn();
				else
					Light.setLightOff();
				//write options to RMS
				try
				{
					RecordStore rs;
					rs=RecordStore.openRecordStore("Options", true);
					if(rs.getNumRecords() == 0){
						rs.addRecord(options,0,options.length);
						rs.closeRecordStore();
					}
					else{
						rs.setRecord(1,options,0,options.length);
						rs.closeRecordStore();
					}
				}
				catch(Exception e) {}
				if(inGame)
					showScreen(1);
				else
					showScreen(0);
			}
		}
		else if(screen==6) //trick info
		{
			if(c.getCommandType()==Command.BACK)
			{
				if(inGame)
					showScreen(1);
				else
					showScreen(0);
			}
			else
				if(c.getPriority()==2)
			showScreen(14);
		}
		else if(screen==5) //result screen
		{
			// While in a game any command here returns to the pause menu; the canvas font is reset
			// first.
			if(inGame)
			{
				//setting default font
				Font defFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
				canvasImage.getGraphics().setFont(defFont);
				showScreen(1);
				
			}
			else if(c.getCommandType()==Command.BACK)
				showScreen(0);
			else if(c.getPriority()==1)
				showScreen(10);
			else if(c.getPriority()==100)
				showScreen(11);
		}
		else if(screen==11) //highscore reset requester
		{
			if(c.getCommandType()==Command.BACK)
				showScreen(5);
			else if(c.getPriority()==101)
			{
				updateScore(-1);
				showScreen(5);
			}
		}
		else if(screen==10) //confirmation list
		{
			if(c.getCommandType()==Command.BACK)
				showScreen(5);
			else if(c.getPriority()==77)
				destroyApp(true);
		}
		else if(screen==14) //trick list
		{
			if(c.getCommandType()==Command.BACK) //back to trick info
				showScreen(6);
		}
		else if(screen==1) //pause menu
		{
			//back resumes the game
			if(c.getCommandType()==Command.BACK)
			{
				//--shows the game canvas--
				gameScreen.paused=false;
				Display.getDisplay(this).setCurrent(gameScreen);
				gameScreen.resumeUpdates();
				screen=2;
			}
		}
		// Runs after the per-screen branches; list selections are routed by priority, with
		// priority 1 treated as the KEY_NUM8 shortcut.
		if(c==List.SELECT_COMMAND)
		{
			switch(c.getPriority())
			{
			case 1:
				onKey(Canvas.KEY_NUM8);
				break;
			default:
				onListSelect(((List)d).getSelectedIndex());
			}
		}
	}
	public void onKey(int keyCode)
	{
		/*error handling screen*/
		if(screen==99)
			showScreen(99);
		else if(screen==1) //pause menu
		{
			switch(keyCode)
			{
			case Canvas.KEY_NUM8:
				/*!
				 * continue game
				 */
				//--shows the game canvas--
				gameScreen.paused=false;
				Display.getDisplay(this).setCurrent(gameScreen);
				gameScreen.resumeUpdates();
				screen=2;
				break;
			}
		}
		else if(screen==12)
		{
			//--shows result menu--
			showScreen(5);
		}
		else if(screen==14) //trick list
		{
			//only select current (top) trick
			trickIndex=0;
			showScreen(6);
		}
		else if(screen==15)
		{
			//show trick
			switch(keyCode)
			{
			case Canvas.KEY_NUM8:
			case Canvas.KEY_NUM9:
				//shows trick list
				showScreen(14);
				break;
			default:
				break;
			}
		}
		else if(screen==17)
		{
			showScreen(0);				//back to menu
		}
		else if(screen==10) //confirmation list
		{
			switch(keyCode)
			{
			case Canvas.KEY_NUM8:
				showScreen(5);
				break;
			case Canvas.KEY_NUM9:
				destroyApp(true);
			default:
			break;
			}
		}
	}
	public void onListSelect(int id)
	{
		/*error handling screen*/
		if(screen==99)
			showScreen(99);
		/*main menu*/
		else if(screen==0)
		{
			// Remembered so the main menu reopens with the same entry selected.
			menuIndex=id;
			switch (id)
			{
			case 0: //game
				practice=false;
				showScreen(2);
				break;
			case 1: //training
				practice=true;
				showScreen(2);
				break;
			case 2: //Highscore
				showScreen(5);
				break;

				case 4: //Infos
					showScreen(4);
					break;
				case 5: //options
					showScreen(13);
					break;
			case 3: //trick list
				showScreen(6);
				break;
			case 6: //Exit
				destroyApp(true);
			}
		}
		else if(screen==1) //pause menu
		{
			switch(id)
			{
			case 0:
				/*!
				 * continue game
				 */
				//--shows the game canvas--
				gameScreen.paused=false;
				Display.getDisplay(this).setCurrent(gameScreen);
				gameScreen.resumeUpdates();
				screen=2;
				break;
			case 1:
				showScreen(5);
				break;
			case 2:
				showScreen(6);
				break;
			case 3:
				showScreen(13);
				break;
			case 4:
				destroyApp(true);
				break;
			default:
				break;
			}
		}
		else if(screen==14) //trick list
		{
			//select the chosen trick
			trickIndex=id;
			showScreen(15);
		}
	}

	/*!
	 * Displays one of the Screens provided by this object.
	 */
	public void showScreen(int mode) 
	{
		Alert alert = null;
		List l = null;
		Form f = null;
		Displayable current = null;

		// Input fields are dropped on every screen change so a stale one is never read.
		nameInput=null;
		aliasField=null;
		// Once the error screen has been reached, every later request shows it again.
		if (screen==99)
			mode=99;
		switch(mode) 
		{
		case 99: //visualize critical app error
			Command cExit = new Command("Quit", Command.BACK, 100);
			f = new Form("Error");
			f.append("An error has occured!");
			f.addCommand(cExit);
			f.setCommandListener(this);
			break;
		case 0:
			/*--main menu--*/
			if(inGame)
				pauseGame();
			// Entry order must match the cases in onListSelect for screen 0: normal, hard,
			// highscore, trick list, info, options, exit.
			int[] menuOptions={
					60, 65, 
					21,
					26, 0, 
					40, 44};
			l=new List(getString(15), Choice.IMPLICIT);
			for (int i=0;i<menuOptions.length;i++)
				l.append(getString(menuOptions[i]), null);
			l.setCommandListener(this);
			l.setSelectedIndex(menuIndex, true);
			break;
		case 1:
			/*--pause menu--*/
			int[] pauseOptions={
					51, 
					21,
					26, 
					40, 
					44};
			l=new List(getString(27), Choice.IMPLICIT);
			for (int i=0;i<pauseOptions.length;i++)
				l.append(getString(pauseOptions[i]), null);
			l.addCommand(new Command(getString(8), Command.BACK, 100));
			l.setCommandListener(this);
			break;
		case 2:
			//create game canvas
			MessageCanvas mc=new MessageCanvas(this, true);
			//set default font
			Font defFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			canvasImage.getGraphics().setFont(defFont);
			current=mc;
			break;
		case 3:
			/*--Splash Screen--*/
			SplashCanvas splash=new SplashCanvas(this);
			Thread t=new Thread(splash);
			t.start();
			current=splash;
			break;
		case 4:
			alert = new Alert(getString(0));
			alert.setTimeout(Alert.FOREVER);       // modal alert
			alert.setString(getString(66)+"\n"+"3.1");
			//remember the menu the info was opened from
			if(inGame)
				mode=1;
			else
				mode=0;
			break;
		case 5:
			/*--result screen (highscore)--*/
			if(inGame)
			{
				f = new Form(getString(21));
				f.addCommand(new Command(getString(8), Command.BACK, 100));
			}
			else
			{
				f = new Form(getString(21));
				f.addCommand(new Command(getString(8), Command.BACK, 100));
				f.addCommand(new Command(getString(50), Command.SCREEN, 100));
			}
			f.append(getString(43)+Integer.toString(highScore));
			if(inGame&&!practice)
				f.append(getString(70)+Integer.toString(gameScreen.score));
			f.setCommandListener(this);
			break;
		case 6:
			/*--trick info screen (form)--*/
			f = new Form(getString(26));
			f.append(getString(20));
			f.addCommand(new Command(getString(8), Command.BACK, 100));
			f.addCommand(new Command(getString(61), Command.SCREEN, 2));
			f.setCommandListener(this);
			break;
		case 8:
			//game canvas
			gameScreen=new ImageAssets(this, true);
			inGame=true;
			current=gameScreen;
			break;
		case 10:
			l = new List(getString(53), Choice.IMPLICIT);
			l.addCommand(new Command(getString(8), Command.BACK, 100));
			l.append(getString(55), null);
			l.append(getString(54), null);
			l.setSelectedIndex(0, true);
			l.setCommandListener(this);
			break;
		case 11:
			/*--reset requester--*/
			f = new Form(getString(21));
			f.append(getString(7));
			f.addCommand(new Command(getString(36), Command.BACK, 100));
			f.addCommand(new Command(getString(68), Command.SCREEN, 101));
			f.setCommandListener(this);
			break;
		case 13: /*--options dialog--*/
			boolean[] opFlags={false, false, false};
			try
			{
				RecordStore rs;
				// Options are reread from the store so the list shows the saved state, not unsaved
				// changes.
				rs=RecordStore.openRecordStore("Options", false);
				options=rs.getRecord(1);
				rs.closeRecordStore();
			}
			catch(Exception e) {}
			for(int i=0;i<3;i++)
			{
				if(options[i]==1)
					opFlags[i]=true;
				else
					opFlags[i]=false;
			}
			String[] opt={getString(59), getString(28), getString(67)};
			optionsList=new List(getString(40), List.MULTIPLE, opt, null);
			optionsList.setSelectedFlags(opFlags);
			optionsList.addCommand(new Command(getString(8), Command.BACK, 100));
			optionsList.setCommandListener(this);
			current=optionsList;
			break;
		case 14:
			/*--trick list screen (list)--*/
			l = new List(getString(61), Choice.IMPLICIT);
			for(int i=0;i<trickNames.length;i++)
				l.append(getString(trickNames[i]),null);
			l.addCommand(new Command(getString(8), Command.BACK, 100));
			l.setSelectedIndex(trickIndex, true);
			l.setCommandListener(this);
			break;
		case 15:
			/*--shows the selected trick as canvas--*/
			current = new CardCanvas(this, null, null, trickIndex);
			break;
		case 18:
			//showInputDialog
			nameInput = new TextBox(getString(37), "", 42, TextField.PHONENUMBER);
			nameInput.addCommand(new Command(getString(8), Command.BACK, 100));
			nameInput.addCommand(new Command(getString(52), Command.SCREEN, 1));
			nameInput.setCommandListener(this);
			current=nameInput;
			break;
		case 19:
			//showCodeInputDialog
			nameInput = new TextBox(getString(48), "", 12, TextField.ANY);
			nameInput.addCommand(new Command(getString(8), Command.BACK, 100));
			nameInput.addCommand(new Command(getString(38), Command.SCREEN, 3));
			nameInput.setCommandListener(this);
			current=nameInput;
			break;
		case 21:
			/*--edit alias dialog (form)--*/
			aliasField=new TextField(getString(30), null, 52, TextField.ANY);
			f = new Form(getString(52));
			f.append(getString(43)+" "+Integer.toString(highScore));
			f.append(aliasField);
			f.addCommand(new Command(getString(8), Command.BACK, 100));
			f.addCommand(new Command(getString(52), Command.SCREEN, 1));
			f.setCommandListener(this);
			break;
		default:
			screen=0;
			break;
		}
		//error screen stays once shown
		if (screen==99)
			mode=99;
		screen=mode;
		// Normally only one of these is set; if several were, the last setCurrent wins.
		if(f != null)
			Display.getDisplay(this).setCurrent(f);
		if(l != null)
			Display.getDisplay(this).setCurrent(l);
		if(alert != null)
			Display.getDisplay(this).setCurrent(alert);
		if(current != null)
			Display.getDisplay(this).setCurrent(current);
	}

}
