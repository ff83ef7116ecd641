/*
 * Spawns the current level's enemies as the map scrolls, and is meant to be called repeatedly.
 * Each builder walks a SetMap table from a cursor stored on GameCanvas (indexPlane, indexShip,
 * indexCanon, indexTank) and turns each entry's map row and column into pixels from mapX/mapY. A
 * builder stops at the first entry whose sprite bottom is still above screenY and saves the
 * cursor, so the next call resumes there. Objects come from the shared gc().Enemy pool: the first
 * GameObject with free set is reclaimed, otherwise a new one is added. Every sprite goes into
 * layerManager, and the gc().layer counters are raised to match, because later inserts compute
 * their positions from them.
 */
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

class BuildEnemy{
	/**
	 * Source of gameCanvas; every gc() call reads the canvas through this reference.
	 */
	SkyWar midlet;
	/**
	 * Copied from gameCanvas.level once, in the constructor, so it does not follow later changes
	 * to the canvas level.
	 */
	int level;
	/**
	 * Chooses the small-plane layout and the helicopter kind.
	 */
	Random rand;
	/**
	 * midlet.gameCanvas must already be set, since the constructor reads its level at once.
	 */
	public BuildEnemy(SkyWar midlet){
		this.midlet=midlet;
		rand=new Random();
		
		level=midlet.gameCanvas.level;
	}
	/**
	 * Reads midlet.gameCanvas on each call, so the builders always see the canvas's current scroll
	 * and screen values.
	 */
	public GameCanvas gc(){
		return midlet.gameCanvas;
	}
	/**
	 * Levels 0-2 build ships and levels 3-8 build tanks; all levels build planes, cannons and a
	 * boss. Any level outside 0-8 spawns nothing.
	 */
	public void buildEnemy(){
		switch(level){
			case 0:
			case 1:
			case 2:
				buildPlane();
				buildSmallShip();
				buildCanon();
				buildBoss(level);
				break;
				
			case 3:
			case 4:
			case 5:
				buildPlane();
				buildTank();
				buildCanon();
				
				buildBoss(level);
				break;
			case 6:
			case 7:
			case 8:
				buildPlane();
				buildTank();
				buildCanon();
				buildBoss(level);
				break;
		}
	}
	/**
	 * Unlike the other builders, this one does not move the cursor past entries it has reached.
	 * Entries already on screen are revisited on each call, and the sub-builders only spawn while
	 * their count on GameCanvas is zero.
	 */
	private void buildPlane(){
		int planeRow=0;
		int planeY=0;
		int maxPlane=0;
		int i=0;
		// Fixed pixel height used for the "not yet reached" test, whatever plane kind the entry
		// holds.
		int hPlane=37;
		
		maxPlane=SetMap.planeLevel[level].length;
		for(i=gc().indexPlane;i<maxPlane;i++){
			planeRow=SetMap.planeLevel[level][i];
			planeY=gc().mapY+planeRow*gc().map.getCellHeight();
			// The entry is still wholly above the top of the view. Saving i here makes the next
			// call start from this entry.
			if(planeY+hPlane < gc().screenY){
				gc().indexPlane=i;
				break;
			}
			
				// Kinds 1 and 2 both take the small-plane formation and differ only in sprite and
				// health. Any other kind spawns nothing.
				int kindPlane=SetMap.planeKind[level][i];
				switch(kindPlane){
					case 1:
					case 2:
						buildSmallPlane(kindPlane);
						break;
					case 3:
						buildHelicopter();
						break;
					case 4:
						buildMediumPlane();
						break;
				}
			
		}
	}
	
	/**
	 * Ships use the shared base ship image, rotated by aspect, as type 5 with one gun that sits at
	 * the ship's centre.
	 */
	private void buildSmallShip(){
		int hShip=0;
		int i=0;
		int shipRow=0;
		int shipCol=0;
		int maxShip=0;
		Sprite sprite=null;
		int j=0;
		boolean gotObject=false;
		int health=0;
		GameObject gameObject=null;
		int xScope=0;
		int yScope=0;
			
			maxShip=SetMap.shipLevel[level].length;
			for(i=gc().indexShip;i<maxShip;i++){
				shipRow=SetMap.shipLevel[level][i][0];
				shipCol=SetMap.shipLevel[level][i][1];
				int aspect=SetMap.aspectShip[level][i];
				// Example: mapY=-500, row 10 and a cell height of 16 give Y=-340. With
				// screenY=-300 and a 30-pixel ship, -340+30=-310 is below -300, so the ship waits.
				int X=gc().mapX+shipCol*gc().map.getCellWidth();
				int Y=gc().mapY+shipRow*gc().map.getCellHeight();
				sprite= new Sprite(gc().ship1);	
				// Aspect 0 turns the image 90 degrees and aspect 4 turns it 270; any other aspect
				// leaves it unrotated. The height read next depends on this turn.
				switch(aspect){
					case 0:
						sprite.setTransform(Sprite.TRANS_ROT90);
						break;
					case 4:
						sprite.setTransform(Sprite.TRANS_ROT270);
						break;
				}
				hShip=sprite.getHeight();
				// healthMax returns a non-negative type unchanged, so ships get 5 strength.
				health=healthMax(5,level);
				if(Y+hShip < gc().screenY){
					gc().indexShip=i;
					break;
				}
				
				
				//get tu Pool ship available
				gotObject=false;
				// First free slot wins. The reclaimed object gets a fresh copy of the rotated
				// sprite, so its old sprite is dropped.
				for(j=0;j<gc().Enemy.size();j++){
					gameObject=(GameObject)gc().Enemy.elementAt(j);	
					if(gameObject.free==true){
						gameObject.free=false;
						gameObject.mainSprite=null;
						gameObject.mainSprite = new Sprite(sprite);
						gameObject.type=5;
						gameObject.strength=health;
						gotObject=true;
					}
					if(gotObject==true) break;
				}
				
				// No free slot was found, so the pool grows by one and this object stays in it for
				// later reuse.
				if(gotObject == false){
					gameObject=new GameObject(new Sprite(sprite),5,health);	
					gameObject.setMidlet(midlet);
					gc().Enemy.addElement(gameObject);
				}
				gameObject.ObjectX=X;
				gameObject.ObjectY=Y;
				gameObject.extendInit();
				gameObject.frameTime=0;
				gameObject.step=0;
				gameObject.aspect=aspect;
				
				gameObject.fireTime=0;	
				
				// The gun is appended before the body, so the gun is drawn in front of the ship.
				gc().layerManager.append(gameObject.gunSprite[0]);
				
				// gun is centred on the ship
				xScope=X+sprite.getWidth()/2;
				yScope=Y+sprite.getHeight()/2;
				// Example: a 40x20 ship at (100,50) with a 10x10 gun puts the gun at 100+20-5=115
				// and 50+10-5=55.
				xScope=xScope-gameObject.gunSprite[0].getWidth()/2;
				yScope=yScope-gameObject.gunSprite[0].getHeight()/2;
				gameObject.gunSprite[0].setPosition(xScope,yScope);
				
				gc().layerManager.append(gameObject.mainSprite);
				
				
				// Two layers were added, gun and body, and both are counted among ground objects
				// in layer[2].
				gc().layer[2]=gc().layer[2]+1+1;
				gameObject.mainSprite.setPosition(X,Y);
						
				// scopeOnGround is a budget shared by ships, tanks and most cannons. Each ground
				// object built while it is above zero takes one unit.
				if(gc().scopeOnGround > 0){
					gameObject.scope=true;
					gc().scopeOnGround--;
				}else{
					gameObject.scope=false;
				}	
				// After the last entry spawns, the cursor is set to the table length so the loop
				// body never runs again for this level.
				if(i==maxShip-1) gc().indexShip=maxShip;
				sprite=null;
			}
	}
	/**
	 * Cannons follow the ship pattern, but the table sets the type, which decides the sprite, gun
	 * layout and scope rule.
	 */
	private void buildCanon(){
		int canonRow=0;
		int canonCol=0;
		int i=0;
		int j=0;
		int maxCanon=0;
		Sprite sprite=null;
		int type=0;
		int health=0;
		boolean gotObject=false;
		GameObject gameObject=null;
		
			maxCanon=SetMap.canonLevel[level].length;
			for(i=gc().indexCanon;i<maxCanon;i++){
				canonRow=SetMap.canonLevel[level][i][0];
				canonCol=SetMap.canonLevel[level][i][1];
				int X=gc().mapX+canonCol*gc().map.getCellWidth();
				int Y=gc().mapY+canonRow*gc().map.getCellHeight();
				// Types 8 and 10 share canon[1]; types 6 and 9 use canon[0] and canon[2].
				type=SetMap.canonKind[level][i];
				
				//choose sprite
				switch(type){
					case 6:
						sprite=gc().canon[0];
						break;
					case 8:
						sprite=gc().canon[1];
						break;
					case 9:
						sprite=gc().canon[2];
						break;
					case 10:
						sprite=gc().canon[1];
						break;
				}
				int hCanon=sprite.getHeight();
				
				health=healthMax(type,level);
				
				// As for ships, a cannon whose bottom is still above screenY is left for a later
				// call, and the cursor stays on it.
				if(Y+hCanon < gc().screenY && Y<=gc().screenY){
					gc().indexCanon=i;
					break;
				}
				//get tu Pool enemy available
				gotObject=false;
				// The reclaimed object keeps the table type, so a slot freed by a ship can come
				// back as any cannon type.
				for(j=0;j<gc().Enemy.size();j++){
					gameObject=(GameObject)gc().Enemy.elementAt(j);	
					if(gameObject.free==true){
						gameObject.free=false;
						gameObject.mainSprite=null;
						gameObject.mainSprite = new Sprite(sprite);
						gameObject.type=type;
						
						gameObject.strength=health;
						gotObject=true;
					}
					if(gotObject==true) break;
				}
				
				if(gotObject == false){
					gameObject=new GameObject(new Sprite(sprite),type,health);	
					gameObject.setMidlet(midlet);
					gc().Enemy.addElement(gameObject);
				}
				gameObject.ObjectX=X;
				gameObject.ObjectY=Y;
				gameObject.extendInit();
				gameObject.frameTime=0;
				// A type 10 cannon faces by which half of the screen its centre is on. Example:
				// screenWidth 240 and X=80 with width 30 give centre 95<120, so aspect 0;
				// otherwise aspect 4.
				if(gameObject.type==10){
					if(X+gameObject.mainSprite.getWidth()/2 < gc().screenWidth/2){
						gameObject.aspect=0;
					}else{
						gameObject.aspect=4;
					}
				}
				gameObject.step=0;
				gameObject.fireTime=0;
				
					
				// Guns start at the cannon's corner; type 6 guns also start on frame 2.
				if(gameObject.gunNum > 0){	
					for(j=0;j<gameObject.gunNum;j++){
						gc().layerManager.append(gameObject.gunSprite[j]);
						gameObject.gunSprite[j].setPosition(X,Y);
						if(type==6){
							gameObject.gunSprite[j].setFrame(2);
						}
					}
				}
				
					
				
				
				gc().layerManager.append(gameObject.mainSprite);
				// Counts the body plus however many guns extendInit gave this object.
				gc().layer[2]=gc().layer[2]+1+gameObject.gunNum;	
					
				gameObject.mainSprite.setPosition(X,Y);
				
				// Types 8 and 10 never take scope and never use up the scopeOnGround budget.
				if( gameObject.type!=8 && gameObject.type!=10){
					if(gc().scopeOnGround > 0){
						gameObject.scope=true;
						gc().scopeOnGround--;
					}else{
						gameObject.scope=false;
					}
				}else{
					gameObject.scope=false;
				}
				// Same end-of-table handling as for ships.
				if(i==maxCanon-1) gc().indexCanon=maxCanon;
				
			}
		}//end builCanon
	/**
	 * Tanks (type 7) use the shared tank image, rotated by aspect, with one gun offset by
	 * distanceX/distanceY.
	 */
	private void buildTank(){
		int hTank=0;
		int i=0;
		int j=0;
		int maxTank=0;
		Sprite sprite=null;
		int tankRow=0;
		int tankCol=0;
		boolean gotObject=false;
		int health=0;
		GameObject gameObject=null;
		int xScope=0;
		int yScope=0;
			
			// tank tables start at level 3
			maxTank=SetMap.tankLevel[level-3].length;
			// Rows are read from the table for level-3, so only levels 3-8 may reach this method,
			// which buildEnemy ensures.
			for(i=gc().indexTank;i<maxTank;i++){
				tankRow=SetMap.tankLevel[level-3][i][0];
				tankCol=SetMap.tankLevel[level-3][i][1];
				int aspect=SetMap.aspectTank[level-3][i];
				int X=gc().mapX+tankCol*gc().map.getCellWidth();
				int Y=gc().mapY+tankRow*gc().map.getCellHeight();
				
				sprite= new Sprite(gc().tank);	
				// Aspect 6 turns the image 270 degrees, 0 mirrors it and 2 turns it 90. Others
				// stay as they are. The turn swaps width and height, and distanceX/distanceY rely
				// on that.
				switch(aspect){
					case 6:
						sprite.setTransform(Sprite.TRANS_ROT270);
						break;
					case 0:
						sprite.setTransform(Sprite.TRANS_MIRROR);
						break;
					case 2:
						sprite.setTransform(Sprite.TRANS_ROT90);
						break;
				}
				hTank=sprite.getHeight();
				health=healthMax(7,level);
				// A tank still wholly above the view stops the walk and becomes the resume point.
				if(Y+hTank < gc().screenY){
					gc().indexTank=i;
					break;
				}
				
				
				//get tu Pool tank available
				gotObject=false;
				for(j=0;j<gc().Enemy.size();j++){
					gameObject=(GameObject)gc().Enemy.elementAt(j);	
					if(gameObject.free==true){
						gameObject.free=false;
						gameObject.mainSprite=null;
						gameObject.mainSprite = new Sprite(sprite);
						gameObject.type=7;
						gameObject.strength=health;
						gotObject=true;
					}
					if(gotObject==true) break;
				}
				
				if(gotObject == false){
					gameObject=new GameObject(new Sprite(sprite),7,health);	
					gameObject.setMidlet(midlet);
					gc().Enemy.addElement(gameObject);
				}
				gameObject.ObjectX=X;
				gameObject.ObjectY=Y;
				gameObject.extendInit();
				gameObject.frameTime=0;
				gameObject.step=0;
				gameObject.aspect=aspect;
				
				gameObject.fireTime=0;	
				
				// The gun is appended before the body so it is drawn over the tank.
				gc().layerManager.append(gameObject.gunSprite[0]);
				
				// The offset depends on whether the turned tank is taller than it is wide; see
				// distanceX and distanceY.
				xScope=X+distanceX(gameObject,7,0,aspect);
				yScope=Y+distanceY(gameObject,7,0,aspect);
				gameObject.gunSprite[0].setPosition(xScope,yScope);
				
				gc().layerManager.append(gameObject.mainSprite);
				
				
				// Gun and body are both counted as ground layers.
				gc().layer[2]=gc().layer[2]+1+1;
				gameObject.mainSprite.setPosition(X,Y);
				
				if(gc().scopeOnGround > 0){
					gameObject.scope=true;
					gc().scopeOnGround--;
				}else{
					gameObject.scope=false;
				}	
				if(i==maxTank-1) gc().indexTank=maxTank;
				sprite=null;
			}
		}//end builTank
	
	
	/**
	 * The level parameter shadows the field. Only one boss can exist at a time: each branch
	 * returns early while gc().Boss is set or the boss row is still above the view.
	 */
	private void buildBoss(int level){
		int X=0;
		int Y=0;
		int row=0;
		int col=0;
		int hBoss=0;
		int i=0;
		int posAppend=0;
		switch(level){
			case 0:
			case 1:
			case 2:
				row=SetMap.bossLevel[level][0];
				col=SetMap.bossLevel[level][1];
				X=gc().mapX+col*gc().map.getCellWidth();
				Y=gc().mapY+row*gc().map.getCellHeight();
				hBoss=gc().BossShip.getHeight();
				
				if(Y+hBoss < gc().screenY || gc().Boss!=null) break;
				// The type is -1 and the strength is given as 100 here rather than taken from
				// healthMax.
				gc().Boss=new GameObject(new Sprite(gc().BossShip),-1,100);
				gc().Boss.setMidlet(midlet);
				gc().Boss.ObjectX=X;
				gc().Boss.ObjectY=Y;
				gc().Boss.mainSprite.setPosition(X,Y);
				gc().Boss.extendInit();
				
					gc().Boss.frameTime=0;
				
				gc().Boss.fireTime=0;
				gc().Boss.step=0;
				
				
				// When ground objects exist, the ship goes in just after the layer[0] and layer[1]
				// groups. Each gun inserted at the same index pushes the body back, so the guns
				// are drawn over it. With no ground layers, appending guns first gives the same
				// order.
				if(gc().layer[2] > 0){
					posAppend=gc().layer[0]+gc().layer[1];
					gc().layerManager.insert(gc().Boss.mainSprite,posAppend);
					for(i=0;i<gc().Boss.gunSprite.length;i++){
						gc().layerManager.insert(gc().Boss.gunSprite[i],posAppend);
					}
				}else{
					for(i=0;i<gc().Boss.gunSprite.length;i++){
						gc().layerManager.append(gc().Boss.gunSprite[i]);
					}
					gc().layerManager.append(gc().Boss.mainSprite);
				}
				
				
				gc().Boss.mainSprite.setVisible(true);
				// The boss ship and its guns are counted with the sky group in layer[1], which
				// shifts where later ground inserts land.
				gc().layer[1]=gc().layer[1]+1+gc().Boss.gunSprite.length;
				gc().Boss.scope=true;
				break;
			case 3:
			case 4:
			case 5:
				row=SetMap.bossLevel[level][0];
				col=SetMap.bossLevel[level][1];
				X=gc().mapX+col*gc().map.getCellWidth();
				Y=gc().mapY+row*gc().map.getCellHeight();
				hBoss=gc().BossPlane.getHeight();
				
				// The boss plane (type -2, strength 200) uses the same once-only and reached tests
				// as the boss ship.
				if(Y+hBoss < gc().screenY || gc().Boss!=null) break;
				gc().Boss=new GameObject(new Sprite(gc().BossPlane),-2,200);
				gc().Boss.setMidlet(midlet);
				gc().Boss.ObjectX=X;
				gc().Boss.ObjectY=Y;
				gc().Boss.mainSprite.setPosition(X,Y);
				gc().Boss.extendInit();
				
					gc().Boss.frameTime=0;
				
				gc().Boss.fireTime=0;
				gc().Boss.step=0;
				
				
				// The boss plane goes at index layer[0], in front of every other plane and ground
				// object, and is counted into layer[0].
				if(gc().layer[1]+gc().layer[2] > 0){
					posAppend=gc().layer[0];
					gc().layerManager.insert(gc().Boss.mainSprite,posAppend);
					for(i=0;i<gc().Boss.gunSprite.length;i++){
						gc().layerManager.insert(gc().Boss.gunSprite[i],posAppend);
					}
				}else{
					for(i=0;i<gc().Boss.gunSprite.length;i++){
						gc().layerManager.append(gc().Boss.gunSprite[i]);
					}
					gc().layerManager.append(gc().Boss.mainSprite);
				}
				
				
				gc().Boss.mainSprite.setVisible(true);
				gc().layer[0]=gc().layer[0]+1+gc().Boss.gunSprite.length;
				gc().Boss.scope=true;
				break;
			case 6:
			case 7:
			case 8:
				// The fortress test uses mapY alone, so it appears once the top of the map comes
				// within one fortress height of screenY.
				if(gc().mapY + gc().Fortress.getHeight() < gc().screenY || gc().Boss!=null) break;
				// The fortress is centred across the full screen width and placed at the map's top
				// edge.
				X=gc().screenWidth/2-gc().Fortress.getWidth()/2;
				Y=gc().mapY;
				gc().Boss=new GameObject(new Sprite(gc().Fortress),-3,300);
				gc().Boss.setMidlet(midlet);
				gc().Boss.ObjectX=X;
				gc().Boss.ObjectY=Y;
				gc().Boss.mainSprite.setPosition(X,Y);
				gc().Boss.extendInit();
				
				gc().Boss.frameTime=0;
				
				gc().Boss.fireTime=0;
				gc().Boss.step=0;
				
				
				// Both gates are inserted after the sky groups. Since the right gate goes in
				// second at the same index, it sits in front of the left gate, and both are drawn
				// above all ground objects appended later.
				gc().layerManager.insert(gc().leftGate,gc().layer[0]+gc().layer[1]);
				gc().layerManager.insert(gc().rightGate,gc().layer[0]+gc().layer[1]);
				
				// Guns and body are appended at the back, so the fortress is drawn behind
				// everything added before it.
				for(i=0;i<gc().Boss.gunSprite.length;i++){
					gc().layerManager.append(gc().Boss.gunSprite[i]);
				}
				gc().layerManager.append(gc().Boss.mainSprite);
				
				
				// Counts the body, the guns and the two gates as ground layers. It uses gunNum,
				// while the guns added above follow gunSprite.length.
				gc().layer[2]=gc().layer[2]+1+gc().Boss.gunNum+2;
				
				
				X=gc().Boss.mainSprite.getX();
				Y=gc().Boss.mainSprite.getY();
				// Both gates start at the fortress's top-left corner and are hidden.
				gc().leftGate.setPosition(X,Y);
				X=gc().Boss.mainSprite.getX();
				Y=gc().Boss.mainSprite.getY();
				gc().rightGate.setPosition(X,Y);
				gc().leftGate.setVisible(false);
				gc().rightGate.setVisible(false);	
					
				gc().Boss.scope=true;
				
		}
	}
	/**
	 * Spawns a formation of eight planes of type 1 or 2, but only when no small plane is counted
	 * on GameCanvas. setXY must run first, since each plane takes its start point from
	 * PlaneX/PlaneY.
	 */
	private void buildSmallPlane(int type){
		boolean gotObject=false;
		int X=0;
		int Y=0;
		int i=0;
		int j=0;
		int k=0;
		int posAppend=0;
		int health=0;
		Sprite sprite=null;
		GameObject gameObject=null;
		if(gc().numSmallPlane==0){
			// nextInt(6)+1 gives a layout from 1 to 6, which matches every case in setXY.
			gc().layoutPlane=rand.nextInt(6)+1;
			setXY(gc().layoutPlane);
			health=healthMax(type,level);
			if(type==1) sprite = gc().plane1;
			else  sprite= gc().plane2;
			for(i=0;i<8;i++){
				//get tu Pool enemy available
				gotObject=false;
				// The search starts at k, just past the slot taken last time, so each later plane
				// scans only the rest of the pool.
				for(j=k;j<gc().Enemy.size();j++){
					gameObject=(GameObject)gc().Enemy.elementAt(j);	
					if(gameObject.free==true){
						gameObject.free=false;
						gameObject.mainSprite=null;
						gameObject.mainSprite = new Sprite(sprite);
						gameObject.type=type;
						gameObject.strength=health;
						gotObject=true;
					}
					if(gotObject==true){
						k=j+1;
						break;
					}
				}
				
				// j now equals the pool size before the add, which is the index of the new object,
				// and k resumes the search from there.
				if(gotObject == false){
					gameObject=new GameObject(new Sprite(sprite),type,health);	
					gameObject.setMidlet(midlet);
					k=j;
					gc().Enemy.addElement(gameObject);
				}
				
				
				// Raised before it is used, so the eight planes read slots 0 to 7 of
				// PlaneX/PlaneY.
				gc().numSmallPlane++;
				gameObject.extendInit();
				
				X=gc().PlaneX[gc().numSmallPlane-1];
				Y=gc().PlaneY[gc().numSmallPlane-1];
				gameObject.ObjectX=X;
				gameObject.ObjectY=Y;
					
				
				
				gameObject.frameTime=0;
				
				// Layouts 5 and 6 give planes 1-4 frameTime 0 and planes 5-8 frameTime 1, since
				// (n-1)/4 is integer division.
				if(gc().layoutPlane==5  || gc().layoutPlane==6) {
					gameObject.frameTime=(gc().numSmallPlane-1)/4;
				}
				gameObject.step=0;
				
				
				posAppend=gc().layer[0];
				
				// With no plane or ground layers yet the sprite can be appended. Otherwise it is
				// inserted at layer[0], in front of the sky group and behind a boss plane.
				if(gc().layer[1]+gc().layer[2]==0){
					gc().layerManager.append(gameObject.mainSprite);
				}else{
					gc().layerManager.insert(gameObject.mainSprite,posAppend);
				}
				
				gameObject.mainSprite.setPosition(X,Y);
				// If the plane cursor is on the last table entry, it is pushed past the end so the
				// entry is not spawned again.
				if(gc().indexPlane==SetMap.planeLevel[level].length-1){
					
					gc().indexPlane=SetMap.planeLevel[level].length;
				}
				
				gc().layer[1]=gc().layer[1]+1;
				
					
					
			}//end i
			
		}
	}
	/**
	 * Spawns three helicopters (type 3) across the view when none is counted on GameCanvas; each
	 * may take one unit of the scopeInSky budget.
	 */
	private void buildHelicopter(){
		int X=0;
		int Y=0;
		int i=0;
		int j=0;
		int k=0;
		boolean gotObject=false;
		int kind=0;
		int posAppend=0;
		int health=0;
		GameObject gameObject=null;
		if(gc().numHelicopter==0){
			// The kind only decides which helicopters sit one plane height lower.
			kind=rand.nextInt(4)+1;
			health=healthMax(3,level);
			for(i=0;i<3;i++){
				gotObject=false;
					
				// Placed at the left edge, the centre and the right edge of the view. Example:
				// ViewWidth 176 and width 24 give screenX, screenX+76 and screenX+152.
				switch(gc().numHelicopter){
					case 0:
						X=gc().screenX;
						break;
					case 1:
						X=gc().screenX+gc().ViewWidth/2-gc().plane3.getWidth()/2;
						break;
					case 2:
						X=gc().screenX+gc().ViewWidth-gc().plane3.getWidth();
						break;
				}
				// The middle helicopter is one plane height apart from the outer two, giving a V
				// or an inverted V just above screenY.
				if(kind==0){
					if(gc().numHelicopter==1){
						Y=gc().screenY-2*gc().plane3.getHeight();	
					}else{
						Y=gc().screenY-gc().plane3.getHeight();
					}
				}else{
					if(gc().numHelicopter==1){
						Y=gc().screenY-gc().plane3.getHeight();	
					}else{
						Y=gc().screenY-2*gc().plane3.getHeight();
					}
				}
				//get tu Pool enemy available
				gotObject=false;
				// Pool search resumes after the last slot taken, as in buildSmallPlane.
				for(j=k;j<gc().Enemy.size();j++){
					gameObject=(GameObject)gc().Enemy.elementAt(j);	
					if(gameObject.free==true){
						gameObject.free=false;
						gameObject.mainSprite=null;
						gameObject.mainSprite = new Sprite(gc().plane3);
						gameObject.type=3;
						gameObject.strength=health;
						gotObject=true;
					}
					if(gotObject==true){
						k=j+1;
						break;
					}
				}
				
				if(gotObject == false){
					gameObject=new GameObject(new Sprite(gc().plane3),3,health);	
					gameObject.setMidlet(midlet);
					k=j;
					gc().Enemy.addElement(gameObject);
				}
				gc().numHelicopter++;
					
				
				gameObject.extendInit();
				gameObject.frameTime=0;
				gameObject.step=0;
				gameObject.fireTime=0;
				
				
				gameObject.ObjectX=X;
				gameObject.ObjectY=Y;
				
				
				// With ground layers present, the helicopter is inserted at index layer[1] and
				// counted into layer[1]; otherwise it is appended.
				if(gc().layer[2]==0){
					gc().layerManager.append(gameObject.mainSprite);
				}else{
					posAppend=gc().layer[1];
				gc().layerManager.insert(gameObject.mainSprite,posAppend);
				}
				
				gc().layer[1]++;
				gameObject.mainSprite.setPosition(X,Y);
					
				// scopeInSky is the sky budget: each helicopter or medium plane built while it is
				// above zero takes one unit.
				if(gc().scopeInSky > 0){
					gameObject.scope=true;
					gc().scopeInSky--;
				}else{
					gameObject.scope=false;
				}
					
				if(gc().indexPlane==SetMap.planeLevel[level].length-1){
					
					gc().indexPlane=SetMap.planeLevel[level].length;
				}
			}
		}
	}
	
	
	
	
	/**
	 * Spawns a single medium plane (type 4) from below the view when none is counted on
	 * GameCanvas.
	 */
	private void buildMediumPlane(){
		int i=0;
		int j=0;
		int X=0;
		int Y=0;
		int jj=0;
		boolean gotObject=false;
		int posAppend=0;
		int health=0;
		int maxPlane=1;
		
		GameObject gameObject=null;
		if(gc().numMediumPlane==0){
			
			health=healthMax(4,level);
			for(i=0;i<maxPlane;i++){
				gotObject=false;
				
				// When the view is at the left limit, the plane enters at the right edge; at the
				// right limit it enters at the left edge. In between, leftKey picks the side.
				if(gc().screenX==0){
					X=gc().ViewWidth-gc().plane4.getWidth();
				}else if(gc().screenX==gc().screenWidth-gc().ViewWidth){
					X=gc().screenX;
				}else{
					if(gc().leftKey==true){
						X=gc().screenX;
					}else{
						X=gc().screenX+gc().ViewWidth-gc().plane4.getWidth();
					}
				}
				// Starts at screenY+screenHeight, so it enters from the bottom.
				Y=gc().screenY+gc().screenHeight;
				// Pool scan with jj as the resume index, as in the other formations.
				for(j=jj;j<gc().Enemy.size();j++){
					gameObject=(GameObject)gc().Enemy.elementAt(j);	
					//get tu Pool enemy available
					if(gameObject.free==true){
						gameObject.free=false;
						gameObject.mainSprite=null;
						gameObject.mainSprite = new Sprite(gc().plane4);
						gameObject.type=4;
						gameObject.strength=health;
						gotObject=true;
					}
					if(gotObject==true){
						jj=j+1;
						break;
					}
				}
				
				if(gotObject == false){
					gameObject=new GameObject(new Sprite(gc().plane4),4,health);	
					gameObject.setMidlet(midlet);
					jj=j;
					gc().Enemy.addElement(gameObject);
				}
				gc().numMediumPlane++;
				
				
				gameObject.extendInit();
				gameObject.frameTime=0;
				gameObject.step=0;
				gameObject.fireTime=0;
				
				gameObject.ObjectX=X;
				gameObject.ObjectY=Y;
				
				if(gc().layer[2]==0){
					gc().layerManager.append(gameObject.mainSprite);
				}else{
					posAppend=gc().layer[1];
					gc().layerManager.insert(gameObject.mainSprite,posAppend);
				}
				
				gc().layer[1]++;
				
				gameObject.mainSprite.setPosition(X,Y);					
				if(gc().scopeInSky > 0){
					gc().scopeInSky--;
					gameObject.scope=true;
				}else{
					gameObject.scope=false;
				}	
				// On the last plane entry, the cursor is moved past the table and the loop ends.
				if(gc().indexPlane==SetMap.planeLevel[level].length-1){
					
					gc().indexPlane=SetMap.planeLevel[level].length;
					break;
				}
			}
		}
	}
	
	/**
	 * Non-negative types return the type itself as health, for example 5 for a ship. Negative boss
	 * types give (level%3+1)*100, for example 200 at level 4.
	 */
	public int healthMax(int type,int level){
		int hP=type;
		if(type<0){
			hP=(level%3+1)*100;
		}
		return hP;
	}
	
	
	/**
	 * Returns the x pixel offset of gun j from the object's top-left. The value comes from a fixed
	 * table for each type, gun and aspect, with one set for views at least 200 pixels wide and a
	 * smaller set otherwise. Types with no case give 0.
	 */
	public int distanceX(GameObject gameObject,int type,int j,int aspect){
		//type: kind of gameObject
		//j: order of gun
		int numStep=0;
		// gunSprite[j] is read first, so j must be below the number of guns on this object.
		int wObject=gameObject.mainSprite.getWidth();
		int hObject=gameObject.mainSprite.getHeight();
		int wGun=gameObject.gunSprite[j].getWidth();
		switch(type){
			case -1:
				switch(j){
					case 0:
						numStep=3;
						break;
					case 1:
						if(gc().ViewWidth >=200){
							numStep=0;
						}else{
							numStep=1;
						}
						break;
					case 2:
						if(gc().ViewWidth >=200){
							numStep=18;
						}else{
							numStep=10;
						}
						break;
				}
				break;
			case -2:
				switch(j){
					case 0:
						if(gc().ViewWidth >=200){
							numStep=35;
						}else{
							numStep=24;
						}
						break;
					case 1:
						if(gc().ViewWidth >=200){
							numStep=53;
						}else{
							numStep=37;
						}
						break;
					case 2:
						if(gc().ViewWidth >=200){
							numStep=19;
						}else{
							numStep=14;
						}
						break;
					case 3:
						if(gc().ViewWidth >=200){
							numStep=43;
						}else{
							numStep=31;
						}
						break;
					case 4:
						if(gc().ViewWidth >=200){
							numStep=69;
						}else{
							numStep=48;
						}
						break;
				}
				break;
			case -3:
				switch(j){
					case 0:
						if(gc().ViewWidth >=200){
							numStep=25;
						}else{
							numStep=17;
						}
						break;
					case 1:
						if(gc().ViewWidth >=200){
							numStep=55;
						}else{
							numStep=37;
						}
						break;
					case 2:
						if(gc().ViewWidth >=200){
							numStep=86;
						}else{
							numStep=58;
						}
						break;
				}
				break;
			// Ship offsets depend on aspect. For aspect 0 on a wide view, a 60-pixel ship with a
			// 10-pixel gun gives 60-21-10=29.
			case 5:	
				switch(aspect){
					case 0:
						if(gc().ViewWidth >=200){
							numStep=wObject-21-wGun;
						}else{
							numStep=11;
						}
						break;
					case 4:
						if(gc().ViewWidth >=200){
							numStep=21;
						}else{
							numStep=14;
						}
						break;
					case 6:
						numStep=1;
						break;
				}
				break;
			case 6:
				numStep=0;
				break;
			// Tanks choose by orientation: a turned tank is taller than wide and gets 2 on a wide
			// view, an upright one gets 9. distanceY swaps these.
			case 7:
							if(gc().ViewWidth >=200){
								if(wObject < hObject){
									numStep=2;
								}else{
									numStep=9;
								}
							}else{
								if(wObject < hObject){
									numStep=3;
								}else{
									numStep=6;
								}
							}
							break;
			case 9:
				switch(j){
					case 0:
					case 1:
						if(gc().ViewWidth >=200){
							numStep=12;
						}else{
							numStep=8;
						}
						break;
				}
				break;
		}
		return numStep;
	}
		/**
		 * The y counterpart of distanceX, with the same arguments, screen-width split and 0 for
		 * types with no case.
		 */
		public int distanceY(GameObject gameObject,int type,int j,int aspect){
		//type: kind of gameObject
		//j: order of gun
		int numStep=0;
		int wObject=gameObject.mainSprite.getWidth();
		int hObject=gameObject.mainSprite.getHeight();
		// Like distanceX, this reads gunSprite[j], so j must be a valid gun index.
		int hGun=gameObject.gunSprite[j].getHeight();
		
		switch(type){
			case -1:
				switch(j){
					case 0:
						if(gc().ViewWidth >=200){
							numStep=20;
						}else{
							numStep=14;
						}
						break;
					case 1:
						if(gc().ViewWidth >=200){
							numStep=48;
						}else{
							numStep=34;
						}							break;
					case 2:
						if(gc().ViewWidth >=200){
							numStep=48;
						}else{
							numStep=34;
						}
						break;
				}
				break;
			case -2:
				switch(j){
					case 0:
						if(gc().ViewWidth >=200){
							numStep=74;
						}else{
							numStep=52;
						}
						break;
					case 1:
						if(gc().ViewWidth >=200){
							numStep=74;
						}else{
							numStep=52;
						}
						break;
					case 2:
						if(gc().ViewWidth >=200){
							numStep=25;
						}else{
							numStep=17;
						}
						break;
					case 3:
						if(gc().ViewWidth >=200){
							numStep=28;
						}else{
							numStep=20;
						}
						break;
					case 4:
						if(gc().ViewWidth >=200){
							numStep=25;
						}else{
							numStep=17;
						}
						break;
				}
				break;
			case -3:
				switch(j){
					case 0:
						if(gc().ViewWidth >=200){
							numStep=76;
						}else{
							numStep=51;
						}
						break;
					case 1:
						if(gc().ViewWidth >=200){
							numStep=78;
						}else{
							numStep=52;
						}
						break;
					case 2:
						if(gc().ViewWidth >=200){
							numStep=71;
						}else{
							numStep=47;
						}
						break;
				}
				break;
			case 5:	
				switch(aspect){
					case 0:
						if(gc().ViewWidth >=200){
							numStep=1;
						}else{
							numStep=2;
						}
						break;
					case 4:
						if(gc().ViewWidth >=200){
							// On a wide view, aspect 4 puts the gun 1 pixel above the ship's
							// bottom edge.
							numStep=hObject-1-hGun;
						}else{
							numStep=4;
						}
						break;
					case 6:
						if(gc().ViewWidth >=200){
							numStep=21;
						}else{
							numStep=16;
						}
						break;
				}
				break;
			case 6:
				numStep=0;
				break;
			case 7:
							if(gc().ViewWidth >=200){
								if(wObject < hObject){
									numStep=9;
								}else{
									numStep=2;
								}
							}else{
								if(wObject < hObject){
									numStep=6;
								}else{
									numStep=3;
								}
							}
							break;
			case 9:
				switch(j){
					case 0:
					if(gc().ViewWidth >=200){
							numStep=0;
						}else{
							numStep=4;
						}						
					break;
					
					case 1:
						if(gc().ViewWidth >=200){
							numStep=36;
						}else{
							numStep=19;
						}
						break;
				}
				break;
		}
		return numStep;
	}
	
	/**
	 * Fills PlaneX/PlaneY slots 0-7 with start points for the eight small planes, relative to
	 * screenX/screenY and spaced by plane1's size whichever plane kind is used.
	 */
	private void setXY(int layout)	{
		int i=0;
		int X=0;
		int Y=0;
		int maxPlane=2;
		// Layouts 3-5 round their spacing down to a multiple of this value.
		int speed=2*3;
		switch(layout){
			// Layout 1 makes two diagonals of four that start just above the view and step two
			// widths left and two heights up. Example: a 16x16 plane with screenX 0 and screenY
			// 100 gives (0,84), (-32,52), (-64,20), (-96,-12); the second diagonal starts at X=32.
			case 1:
				maxPlane=2;
				X=gc().screenX;
				Y=gc().screenY-gc().plane1.getHeight();
				for(i=0;i<maxPlane*2;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					X=X-maxPlane*gc().plane1.getWidth();
					Y=Y-maxPlane*gc().plane1.getHeight();
				}	
				X=gc().screenX+maxPlane*gc().plane1.getWidth();
				Y=gc().screenY-gc().plane1.getHeight();
				for(i=maxPlane*2;i<maxPlane*2*2;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					X=X-maxPlane*gc().plane1.getWidth();
					Y=Y-maxPlane*gc().plane1.getHeight();
				}
				break;
			// Layout 2 mirrors layout 1 from the right edge of the view and steps rightwards.
			case 2:
				maxPlane=2;
				X=gc().screenX+gc().ViewWidth-gc().plane1.getWidth();
				Y=gc().screenY-gc().plane1.getHeight();
				for(i=0;i<maxPlane*2;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					X=X+maxPlane*gc().plane1.getWidth();
					Y=Y-maxPlane*gc().plane1.getHeight();
				}	
				X=gc().screenX+gc().ViewWidth-(maxPlane+1)*gc().plane1.getWidth();
				Y=gc().screenY-gc().plane1.getHeight();
				for(i=maxPlane*2;i<maxPlane*2*2;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					X=X+maxPlane*gc().plane1.getWidth();
					Y=Y-maxPlane*gc().plane1.getHeight();
				}
				break;
			case 3:
				maxPlane=4;
				X=gc().screenX;
				Y=gc().screenY-gc().plane1.getHeight();
				for(i=0;i<maxPlane*2;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					// Evaluated left to right as ((3*h)/6)*6. A height of 16 gives 48 and a height
					// of 15 gives 42, so the gaps stay multiples of 6.
					Y=Y-(maxPlane-1)*gc().plane1.getHeight()/speed*speed;
				}
				break;
			case 4:
				maxPlane=4;
				X=gc().screenX+gc().ViewWidth-gc().plane1.getWidth();
				Y=gc().screenY-gc().plane1.getHeight();
				for(i=0;i<maxPlane*2;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					Y=Y-(maxPlane-1)*gc().plane1.getHeight()/speed*speed;
				}
				break;
			// Layout 5 starts two groups of four at mid-height just outside the left and right
			// edges, stepping outward and downward.
			case 5:
				maxPlane=4;
				X=gc().screenX-gc().plane1.getWidth();
				Y=gc().screenY+gc().ViewHeight/2;
				for(i=0;i<maxPlane;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					X=X-(maxPlane-1)*gc().plane1.getWidth()/speed*speed;
					Y=Y+(maxPlane-1)*gc().plane1.getHeight()/speed*speed;
				}
				X=gc().screenX+gc().ViewWidth;
				Y=gc().screenY+gc().ViewHeight/2;
				for(i=maxPlane;i<maxPlane*2;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					X=X+(maxPlane-1)*gc().plane1.getWidth()/speed*speed;
					Y=Y+(maxPlane-1)*gc().plane1.getHeight()/speed*speed;
				}
				break;	
			// Layout 6 places two diagonals of four at about a quarter and three quarters across
			// the view, the left one moving left and up and the right one moving right and up.
			case 6:
				maxPlane=2;
				X=gc().screenX+gc().ViewWidth/4-gc().plane1.getWidth();
				Y=gc().screenY-gc().plane1.getHeight();
				for(i=0;i<maxPlane*2;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					X=X-maxPlane*gc().plane1.getWidth();
					Y=Y-maxPlane*gc().plane1.getHeight();
				}	
				X=gc().screenX+3*gc().ViewWidth/4;
				Y=gc().screenY-gc().plane1.getHeight();
				for(i=maxPlane*2;i<maxPlane*2*2;i++){
					gc().PlaneX[i]=X;
					gc().PlaneY[i]=Y;
					X=X+maxPlane*gc().plane1.getWidth();
					Y=Y-maxPlane*gc().plane1.getHeight();
				}
				break;
		}
			
	}
}
