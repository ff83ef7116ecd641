/*
 * Advances one game unit by one frame each time the canvas calls the tick method for its kind.
 * Most ticks update ObjectX/ObjectY using the eight-way aspectX/aspectY tables. Each tick counts
 * frameTime and fireTime, and reads the view rectangle and flags on midlet.gameCanvas. Turret tick
 * methods aim with turnGun and ask the canvas to build bullets. setMidlet must run before
 * extendInit or any tick, and extendInit must run before anything reads gunSprite or strengthGun.
 * Every tick method tests type against 100 and, when it matches, runs a removal or death branch
 * instead of the normal behaviour.
 */
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

class GameObject {
	public Sprite mainSprite;
	public Sprite[] gunSprite;
	/**
	 * Read only in tickCanon's type-100 branch, where type no longer names the kind, to choose how
	 * far the death frames advance: two frames for 6, one for 8, 9 and 10.
	 */
	public int preType = 0;// 0 自爆飞机 6 地面炮 8防空炮 9追击炮 10坦克
	public int type;
	/**
	 * For types with turrets, extendInit moves this value into strengthGun, leaving only the
	 * undivided remainder here, or zero for the negative types.
	 */
	public int strength;// 飞机强度
	/**
	 * One entry per turret; a turret is aimed and fires only while its entry is above zero.
	 */
	public int[] strengthGun;
	public int ObjectX;
	public int ObjectY;
	/**
	 * Set to true only by the removal branches of the small plane, helicopter and medium plane
	 * ticks, after the sprite has left the layer manager.
	 */
	public boolean free = false;// 空闲对象标志
	public SkyWar midlet;
	// 方向
	public int aspect = 0;// 0-->右 1-->右下 2-->下 3-->左下 ... 7-->右上
	public boolean inScreen = false;
	// 炮塔数目(on小型军舰)
	public int gunNum = 0;
	/**
	 * Unit steps indexed by aspect 0..7, with y growing downward: aspect 1 is (+1,+1), down-right,
	 * and aspect 6 is (0,-1), straight up.
	 */
	public int aspectX[] = { 1, 1, 0, -1, -1, -1, 0, 1 };
	public int aspectY[] = { 0, 1, 1, 1, 0, -1, -1, -1 };

	// timer
	public int frameTime = 0;// 贴图时间
	public int fireTime  = 0;// 发射时间
	/**
	 * Phase counter for multi-stage movement; each tick method gives its values a different
	 * meaning, and extendInit does not reset it.
	 */
	public int step = 0;// 不同的行动方式
	/**
	 * When true, turnGun keeps the frame that points at the player instead of advancing it by one.
	 */
	public boolean scope = false;
	/**
	 * midlet is left unset here, so setMidlet must be called before extendInit or any tick, all of
	 * which dereference it.
	 */
	public GameObject(Sprite mainSprite, int type, int strength) {
		this.mainSprite = mainSprite;
		this.type = type;
		this.strength = strength;

		this.free = false;
	}

	// 初始化其他参数
	public void extendInit() {
		Sprite gun = null;
		Sprite gun2 = null;
		int i = 0;
		int gunStrength = 0;
		inScreen = false;
		// The first switch sets the turret count and the sprite that turrets are copied from; the
		// negative types get their sprites and strengths in the second switch.
		switch (type) {
		case 0:// player
			gunNum = 0;
			break;
		case 1:// 轻型战机
			gunNum = 0;
			break;
		case 2:// 重型战机
			gunNum = 0;
			break;
		case 3:// 水面游动
			gunNum = 0;
			break;
		case 4:// 直升机
			gunNum = 0;
			break;
		case 5:// 防空炮塔
			gunNum = 1;
			gun = midlet.gameCanvas.gun2;
			break;
		case 6:// 地面炮塔
			gunNum = 1;
			gun = midlet.gameCanvas.gun1;
			break;
		case 7:// 陆地装甲车(有炮)
			gunNum = 1;
			gun = midlet.gameCanvas.gun2;
			break;
		case 8:// 地面追血炮
			gunNum = 0;
			break;
		case 9:// 中型战舰
			gunNum = 2;
			gun = midlet.gameCanvas.gun2;
			break;
		case 10:// 新型坦克
			gunNum = 0;
			break;
		case -1:// 战舰(正面)
			gunNum = 3;// 3个炮
			gun = midlet.gameCanvas.gun1;
			gun2 = midlet.gameCanvas.gun2;
			break;
		case -2:// 大型航母
			gunNum = 5;// 5个炮
			gun = midlet.gameCanvas.gun2;
			break;
		case -3:// BOSS战
			gunNum = 3;
			break;
		default:
			break;
		}

		// Old arrays are dropped so that a re-initialised object never keeps turrets from its
		// previous type; types with no guns end with both arrays null.
		if (gunSprite != null)
			gunSprite = null;
		if (strengthGun != null)
			strengthGun = null;

		// Even split of hull strength per turret; for example strength 11 with gunNum 2 gives 5
		// per turret.
		if (gunNum > 0) {
			gunSprite = new Sprite[gunNum];
			strengthGun = new int[gunNum];
			gunStrength = strength / gunNum;
		}
		// For non-negative types each turret takes gunStrength off the hull; continuing the
		// example, strength 11 leaves 1 for the hull and 5 for each of the two turrets.
		if (type >= 0) {
			if (gun != null) {
				for (i = 0; i < gunSprite.length; i++) {
					gunSprite[i] = new Sprite(gun);
					strengthGun[i] = gunStrength;
					strength -= gunStrength;
				}
			}
		}
		// 特殊对象的初始化
		switch (type) {
		// Half of the strength goes to the first turret and a quarter to each of the others;
		// strength 20 gives 10, 5 and 5, strength 7 gives 3, 1 and 1, and the hull is set to zero
		// either way.
		case -1:// 战舰(正面)
			gunSprite[0] = new Sprite(gun);// 大型高射炮
			gunSprite[1] = new Sprite(gun2);// 中型机关炮
			gunSprite[2] = new Sprite(gun2);
			strengthGun[0] = strength / 2;
			strengthGun[1] = strength / 4;
			strengthGun[2] = strength / 4;
			strength = 0;
			break;
		case -2:// 大型航母
			// Each of the five turrets gets strength / 5; strength 23 gives 4 each, and the
			// remainder of 3 goes nowhere because the hull is zeroed.
			for (i = 0; i < gunNum; i++) {
				gunSprite[i] = new Sprite(gun);
				strengthGun[i] = strength / gunNum;
			}
			strength = 0;
			break;
		case -3:// BOSS 战
			// The three turret slots hold the canvas's own leftGun, middleGun and rightGun sprites
			// rather than new copies, so changes made by turnGun show on those shared sprites.
			for (i = 0; i < gunNum; i++) {
				strengthGun[i] = strength / gunNum;
			}
			gunSprite[0] = midlet.gameCanvas.leftGun;
			gunSprite[1] = midlet.gameCanvas.middleGun;
			gunSprite[2] = midlet.gameCanvas.rightGun;

			strength = 0;
			break;
		default:
			break;
		}
	}

	public void setMidlet(SkyWar mi) {
		this.midlet = mi;
	}

	// 取飞机速度
	public int getSpeed() {
		// Types 1 and 2 move 5 per tick and all others 0, but on a screen 200 wide or less every
		// type gets 3.
		int speed = 0;
		switch (type) {
		case 1:
		case 2:
			speed = 5;
			break;
		default:
			speed = 0;
			break;
		}
		if (screenWidth() <= 200)
			speed = 3;
		return speed;
	}

	/**
	 * outOfView treats screenX/screenY as the top-left of the visible rectangle and
	 * ViewWidth/ViewHeight as its size; these values are re-read on every call, so they follow
	 * changes on the canvas.
	 */
	private int screenWidth() {
		return midlet.gameCanvas.screenWidth;
	}

	private int screenHeight() {
		return midlet.gameCanvas.screenHeight;
	}

	private int screenX() {
		return midlet.gameCanvas.screenX;
	}

	private int screenY() {
		return midlet.gameCanvas.screenY;
	}

	private int viewWidth() {
		return midlet.gameCanvas.ViewWidth;
	}

	private int viewHeight() {
		return midlet.gameCanvas.ViewHeight;
	}

	/**** units ****/
	public void tickPlayer() {
		// In the normal branch the fire tail blinks and auto-fire runs; the type-100 branch clears
		// lasers and counts down to a respawn.
		if (type != 100) {
			frameTime++;
			// The tail visibility flips every second tick, giving a blinking flame.
			if (frameTime == 2) {
				boolean flag = midlet.gameCanvas.fireTail.isVisible();
				midlet.gameCanvas.fireTail.setVisible(!flag);
				frameTime = 0;
			}
			// With autoFire on, a shot is built every fifth tick, and doubleShoot only changes the
			// second argument from 0 to 1.
			if (midlet.gameCanvas.autoFire) {
				fireTime++;
				if (fireTime == 5) {
					fireTime = 0;
					if (!midlet.gameCanvas.doubleShoot) {
						midlet.gameCanvas.buildBullet(0, 0, true, 0, this);
					} else {
						midlet.gameCanvas.buildBullet(0, 1, true, 0, this);
					}
				}
			}
		} else {		
			frameTime++;
			// Lasers are removed from the front of the array until the first null slot,
			// decrementing layer[0] once per sprite removed; stepLaser is then set to -1 so the
			// clean-up runs only once.
			if (midlet.gameCanvas.stepLaser >= 0) {
				for (int i = 0 ; i < midlet.gameCanvas.Laser.length; i++) {
					if (midlet.gameCanvas.Laser[i] != null) {
						midlet.gameCanvas.layerManager.remove(midlet.gameCanvas.Laser[i]);
						midlet.gameCanvas.Laser[i] = null;
						midlet.gameCanvas.layer[0] --;
					} else break;						
				}
				midlet.gameCanvas.stepLaser = -1;
			}
			//死后复活
			if (frameTime == 8) {
				frameTime = 0;
				mainSprite.setVisible(true);
				midlet.gameCanvas.fireTail.setVisible(true);
				// Respawn point is centred horizontally at the bottom of the view; for example
				// screenX 0, view width 176 and sprite width 24 give x = 88 - 12 = 76.
				int currentX = screenX() + (viewWidth() / 2)
						- mainSprite.getWidth() / 2;
				int currentY = screenY() + viewHeight() - mainSprite.getHeight();
				mainSprite.setPosition(currentX, currentY);
				// playerType 0, 1 or 2 restores strength to 9, 12 or 15; any other value leaves
				// strength as it was.
				switch (midlet.gameCanvas.playerType) {
				case 0:
					strength = 9;
					break;
				case 1:
					strength = 12;
					break;
				case 2:
					strength = 15;
					break;
				default:
					break;
				}
				
				ObjectX = currentX;
				ObjectY = currentY;
				// Setting type back to 0 sends the next tick into the normal branch.
				type = 0;
			}
			
		}
	}

	/**** plane object ******/
	public void tickSmallPlane(int planeType) {
		// The flight pattern is chosen by the planeType argument, not by the type field, which
		// only switches between flying and removal.
		if (type != 100) {
			switch (planeType) {
			case 1:// 从上飞下轻型战机
				tickPlane1();
				break;
			case 2:// 从下飞上轻型战机
				tickPlane2();
				break;
			case 3:// 从左到右飞行
				tickPlane3();
				break;
			case 4:// 从右到左飞行
				tickPlane4();
				break;
			case 5:// 从左上到右下飞行
				tickPlane5();
				break;
			case 6:// 从右上到左下飞行
				tickPlane6();
				break;
			default:
				break;
			}
		} else {
			// Each call made in this branch decrements layer[1] and numSmallPlane again.
			midlet.gameCanvas.layer[1]--;
			midlet.gameCanvas.numSmallPlane--;
			midlet.gameCanvas.layerManager.remove(mainSprite);
			free = true;
		}
	}

	/**
	 * 从上飞下轻型战机
	 */
	private void tickPlane1() {
		int speed = getSpeed();
		// Aspect 1 moves the plane diagonally down-right by speed on each axis every tick.
		aspect = 1;
		ObjectX += speed * aspectX[aspect];
		ObjectY += speed * aspectY[aspect];
		mainSprite.setFrame(aspect);
	}

	/**
	 * 从下飞上轻型战机
	 */
	private void tickPlane2() {
		int speed = getSpeed();
		// Aspect 3 moves the plane down-left, since aspectY[3] is +1.
		aspect = 3;
		ObjectX += speed * aspectX[aspect];
		ObjectY += speed * aspectY[aspect];
		mainSprite.setFrame(aspect);
	}

	/**
	 * 从左往右飞行
	 */
	private void tickPlane3() {
		int speed = getSpeed();
		// Dives straight down until past mid-view, then turns down-right, right and up-right for
		// two ticks each, and keeps flying up-right. The division needs a non-zero getSpeed().
		if (step == 0) {
			aspect = 2;
			// The threshold is half the view height rounded down to a multiple of speed: view
			// height 208 and speed 5 give 104 / 5 * 5 = 100.
			if (ObjectY >= screenY() + (viewHeight() / 2) / speed * speed) {
				step = 1;
				aspect = 1;
				frameTime = 0;
			}
		} else if (step == 1) {
			frameTime++;
			if (frameTime == 2) {
				step = 2;
				aspect = 0;
				frameTime = 0;
			}
		} else if (step == 2) {
			frameTime++;
			if (frameTime == 2) {
				step = 3;
				aspect = 7;
				frameTime = 0;
			}
		}
		// After step 3 nothing changes aspect, so the last heading holds until the plane is
		// removed.
		ObjectX += aspectX[aspect] * speed;
		ObjectY += aspectY[aspect] * speed;
		mainSprite.setFrame(aspect);
	}

	/**
	 * 从右往左飞行
	 */
	private void tickPlane4() {
		int speed = getSpeed();
		// Mirror of tickPlane3: down, then down-left, left and up-left for two ticks each.
		if (step == 0) {
			aspect = 2;
			if (ObjectY >= screenY() + (viewHeight() / 2) / speed * speed) {
				step = 1;
				aspect = 3;
				frameTime = 0;
			}
		} else if (step == 1) {
			frameTime++;
			if (frameTime == 2) {
				step = 2;
				aspect = 4;
				frameTime = 0;
			}
		} else if (step == 2) {
			frameTime++;
			if (frameTime == 2) {
				step = 3;
				aspect = 5;
				frameTime = 0;
			}
		}

		ObjectX += aspectX[aspect] * speed;
		ObjectY += aspectY[aspect] * speed;
		mainSprite.setFrame(aspect);
	}

	/**
	 * 从左上滑到右下方向飞行 S行
	 */
	private void tickPlane5() {
		// frameTime is never changed here, so its incoming value picks the variant. With 0 the
		// plane loops through aspects 7, 6, 5, 4, 3, 2, 1; with anything else it loops through 5,
		// 6, 7, 0, 1, 2, 3. fireTime serves as the two-tick timer between turns.
		int speed = getSpeed();
		int w = mainSprite.getWidth();
		// The horizontal threshold here subtracts the sprite width from half the view width and
		// rounds down to a multiple of speed.
		if (step == 0) {// right to left
			if (frameTime == 0) {
				aspect = 7;
				if (ObjectX >= screenX() + ((viewWidth() / 2) - w) / speed
						* speed) {
					step = 1;
					aspect = 6;
					fireTime = 0;
				}
			} else {// left to right
				aspect = 5;
				if (ObjectX <= screenX() + (viewWidth() / 2) / speed * speed) {
					step = 1;
					aspect = 6;
					fireTime = 0;
				}
			}
		} else if (step == 1) {
			fireTime++;
			if (fireTime == 2) {
				step = 2;
				fireTime = 0;
				if (frameTime == 0)
					aspect = 5;
				else
					aspect = 7;
			}
		} else if (step == 2) {
			fireTime++;
			if (fireTime == 2) {
				step = 3;
				fireTime = 0;
				if (frameTime == 0)
					aspect = 4;
				else
					aspect = 0;
			}

		} else if (step == 3) {
			fireTime++;
			if (fireTime == 2) {
				step = 4;
				fireTime = 0;
				if (frameTime == 0)
					aspect = 3;
				else
					aspect = 1;
			}
		} else if (step == 4) {
			fireTime++;
			if (fireTime == 2) {
				step = 5;
				fireTime = 0;
				aspect = 2;
			}
		} else if (step == 5) {
			fireTime++;
			if (fireTime == 2) {
				step = 6;
				fireTime = 0;
				if (frameTime == 0)
					aspect = 1;
				else
					aspect = 3;
			}
		}
		// After step 6 the heading stays at its final value.
		ObjectX += aspectX[aspect] * speed;
		ObjectY += aspectY[aspect] * speed;
		mainSprite.setFrame(aspect);
	}

	/**
	 * 从右上滑到左下方向飞机不攻击 S行
	 */
	private void tickPlane6() {
		// A zigzag across the middle of the view: a diagonal run, two ticks straight down, the
		// opposite diagonal, two ticks down, then back to step 0. frameTime again only picks which
		// diagonal comes first.
		int speed = getSpeed();
		int w = viewWidth();
		if (step == 0) {
			if (frameTime == 0) {
				aspect = 1;
				// With view width 176 and speed 5 the right bound is screenX + 44 + 85 = screenX +
				// 129, and the left bound is screenX + 132 - 85 = screenX + 47.
				if (ObjectX >= screenX() + w / 4 + w / 2 / speed * speed) {
					step = 1;
					fireTime = 0;
					aspect = 2;
				}
			} else {
				aspect = 3;
				if (ObjectX <= screenX() + w * 3 / 4 - w / 2 / speed * speed) {
					step = 1;
					fireTime = 0;
					aspect = 2;
				}
			}
		} else if (step == 1) {
			fireTime++;
			if (fireTime == 2) {
				fireTime = 0;
				step = 2;
			}
		} else if (step == 2) {
			fireTime++;
			// fireTime still counts in this step, but only the x bound ends it, after which
			// fireTime is reset.
			if (frameTime == 0) {
				aspect = 3;
				if (ObjectX <= screenX() + w * 3 / 4 - w / 2 / speed * speed) {
					step = 3;
					fireTime = 0;
					aspect = 2;
				}
			} else {
				aspect = 1;
				if (ObjectX >= screenX() + w / 4 + w / 2 / speed * speed) {
					step = 3;
					fireTime = 0;
					aspect = 2;
				}
			}
		} else if (step == 3) {
			fireTime++;
			if (fireTime == 2) {
				fireTime = 0;
				step = 0;
			}
		}
		ObjectX += aspectX[aspect] * speed;
		ObjectY += aspectY[aspect] * speed;
		mainSprite.setFrame(aspect);
	}

	/**
	 * 武装直升机
	 */
	public void tickHelicopter() {
		int speed = 0;
		if (type != 100) {
			// The helicopter descends by 1 per tick on views 140 wide or narrower, otherwise by 2.
			if (viewWidth() <= 140)
				speed = 1;
			else
				speed = 2;
			ObjectY += speed;
			fireTime++;
			frameTime++;
			// A shot is built every 40 ticks, but only while the sprite centre is inside the view;
			// the counter resets either way.
			if (fireTime == 40) {
				fireTime = 0;
				int objectX = ObjectX + mainSprite.getWidth() / 2;
				int objectY = ObjectY + mainSprite.getHeight() / 2;
				if (!outOfView(objectX, objectY)) {
					midlet.gameCanvas.buildBullet(2, 0, false, 0, this);
				}
			}
			// The sprite animates by one frame every second tick.
			if (frameTime == 2) {
				mainSprite.nextFrame();
				frameTime = 0;
			}
		} else {
			// The counters drop once per call, as in tickSmallPlane's removal branch.
			midlet.gameCanvas.layer[1]--;
			midlet.gameCanvas.numHelicopter--;
			midlet.gameCanvas.layerManager.remove(mainSprite);
			free = true;
		}
	}

	/** 中型战机 *** */
	public void tickMediumPlane() {
		int speed = 0;
		if (type != 100) {
			// Unlike getSpeed, the narrow-screen test here gives 1 instead of 2, and the plane
			// moves up because ObjectY decreases.
			if (screenWidth() <= 200) {
				speed = 1;
			} else
				speed = 2;
			ObjectY -= speed;
			fireTime++;
			if (fireTime == 30) {
				fireTime = 0;
				int objectX = ObjectX + mainSprite.getWidth() / 2;
				int objectY = ObjectY + mainSprite.getHeight() / 2;
				if (!outOfView(objectX, objectY)) {
					midlet.gameCanvas.buildBullet(1, 0, false, 0, this);
				}
			}
		} else {
			midlet.gameCanvas.layer[1]--;
			midlet.gameCanvas.numMediumPlane--;
			midlet.gameCanvas.layerManager.remove(mainSprite);
			free = true;
		}
	}

	/** 小型水中军舰 **** */
	public void tickSmallShip() {
		int speed = 2;
		// 先进游戏区域(0)，然后原地发射炮弹(1)，再后退(2)
		if (type != 100) {
			fireTime++;
			// Step 0 applies no movement; it only waits until the ship's bottom edge, measured
			// from the top of the view, passes half the view height.
			if (step == 0) {
				if ((ObjectY - screenY() + mainSprite.getHeight()) > (viewHeight() / 2))
					step = 1;
			} else if (step == 1) {
				frameTime++;
				ObjectX += aspectX[aspect] * speed;
				ObjectY += aspectY[aspect] * speed;
				// Step 1 moves along aspect at 2 per tick; the switch to step 2 happens only if
				// aspect is 6 on the 80th tick, and step 2 has no action here.
				if (frameTime == 80 && aspect == 6) {
					step = 2;
					frameTime = 0;
				}
			}
			// The turret is re-aimed every tick while it has strength, and once more just before
			// firing every 40 ticks.
			if (strengthGun[0] > 0)
				turnGun(0);
			if (fireTime == 40) {
				fireTime = 0;
				if (this.strengthGun[0] > 0) {
					turnGun(0);
					midlet.gameCanvas.buildBullet(2, 0, false, 0, this);
				}

			}
		} else {
			// Death animation: every fourth tick the frame advances, until it reaches frame 1.
			frameTime++;
			if (frameTime == 4) {
				frameTime = 0;
				if (mainSprite.getFrame() < 1)
					mainSprite.nextFrame();
			}
		}
	}

	/** canon 高射炮塔(8),高射炮(6),追击炮(9),移动坦克(10) *** */
	public void tickCanon() {
		if (type != 100) {
			fireTime++;
			// Type 10 builds a shot every fifth tick and resets fireTime before the switch, which
			// has no case for 10.
			if (fireTime == 5 && type == 10) {
				midlet.gameCanvas.buildBullet(6, 0, false, 0, this);
				fireTime = 0;
			}
			switch (type) {
			case 6:
				// 高射炮塔
				if (this.strengthGun[0] > 0) {
					turnGun(0);
					if (fireTime == 50) {
						// 地面追击导弹
						midlet.gameCanvas.buildBullet(3, 0, false, 0, this);
					}
				}
				// Types 6 and 9 reset the timer at 50 even when no turret is left, so the timer
				// keeps cycling.
				if (fireTime == 50)
					fireTime = 0;
				break;
			// Type 8 fires every 60 ticks and never reads strengthGun, which extendInit leaves
			// null for this type.
			case 8:
				// 普通地面炮
				if (fireTime == 60) {
					//追踪导弹
					midlet.gameCanvas.buildBullet(4, 7, false, 0,
							this);
					fireTime = 0;
				}
				break;
			case 9:// 中型战舰(highfire /Add)
				// Each of the two turrets aims on its own, and they fire together on tick 50; the
				// fourth argument carries the turret index.
				if (this.strengthGun[0] > 0) {
					turnGun(0);
					if (fireTime == 50) {
						// 防空追击导弹
						midlet.gameCanvas.buildBullet(5, 1, false, 0,
								this);
					}
				}
				if (this.strengthGun[1] > 0) {
					turnGun(1);
					if (fireTime == 50) {
						midlet.gameCanvas.buildBullet(5, 1, false, 1,
								this);
					}
				}
				if (fireTime == 50)
					fireTime = 0;
				break;
			} // end switch
		} else {
			// Every fourth tick the frame advances until it reaches the limit for preType: frame 2
			// for type 6, frame 1 for types 8, 9 and 10.
			frameTime++;
			if (frameTime == 4) {
				frameTime = 0;
				if (mainSprite.getFrame() < 1 && preType == 8)
					mainSprite.nextFrame();
				if (mainSprite.getFrame() < 2 && preType == 6)
					mainSprite.nextFrame();
				if (mainSprite.getFrame() < 1 && preType == 10)
					mainSprite.nextFrame();
				if (mainSprite.getFrame() < 1 && preType == 9)
					mainSprite.nextFrame();
			}
		}
	}

	private GameObject getPlayer() {
		return midlet.gameCanvas.Player;
	}

	/**
	 * Edges count as inside, so a point exactly on screenX + viewWidth is still in view.
	 */
	private boolean outOfView(int objectX, int objectY) {
		return (objectX < screenX())
				|| objectX > screenX() + viewWidth()
				|| objectY < screenY() || objectY > screenY() + viewHeight();
	}

	/** 大型战舰 *** */
	public void tickBossShip() {
		int speed = 2;
		int level = 0;
		// 先进游戏区域(0)，然后后退(1)，后退过程中射击小兵
		if (type != 100) {
			fireTime++;
			// The ship stays still in step 0 until its bottom reaches mid-view, then climbs in
			// step 1 until it is above the view top and returns to step 0. If the map has ended
			// while in step 0, it descends in step 2 to mid-view and stops in step 3.
			if (step == 0) {// 先进区域
				if ((ObjectY + mainSprite.getHeight()) >= (screenY() + viewHeight() / 2)) {
					step = 1;
					aspect = 6;
					frameTime = 0;
				}
				// Tested after the mid-view check, so if both hold on the same tick, step 2 wins.
				if (midlet.gameCanvas.isEndMap()) {
					step = 2;
					frameTime = 0;
					aspect = 2;
				}
			} else if (step == 1) {// 撤退
				if (ObjectY < screenY()) {
					step = 0;
					frameTime = 0;
				}
			} else if (step == 2) {// 关卡结束
				if (ObjectY >= screenY() + viewHeight() / 2) {
					step = 3;// 巡逻
					frameTime = 0;
				}
			}
			// Only steps 1 and 2 move the ship; steps 0 and 3 leave ObjectX/ObjectY unchanged
			// here.
			if (step == 1 || step == 2) {
				ObjectX += aspectX[aspect] * speed;
				ObjectY += aspectY[aspect] * speed;
			}

			if (this.strengthGun[0] > 0)
				turnGun(0);
			if (this.strengthGun[1] > 0)
				turnGun(1);
			if (this.strengthGun[2] > 0)
				turnGun(2);
			if (fireTime == 50) {
				fireTime = 0;
				if (this.strengthGun[0] > 0) {
					turnGun(0);
					// level gets the canvas level only inside turret 0's branch, so when turret 0
					// is down, turrets 1 and 2 fire with level 0.
					level += midlet.gameCanvas.level;
					midlet.gameCanvas.buildBullet(3, level, false,
							0, this);
				}
				if (this.strengthGun[1] > 0) {
					turnGun(1);
					midlet.gameCanvas.buildBullet(1, level, false,
							1, this);
				}
				if (this.strengthGun[2] > 0) {
					turnGun(2);
					midlet.gameCanvas.buildBullet(1, level, false,
							2, this);
				}
			}
		} else {
			// After one frame advance, the next four-tick mark sets bossDie instead of advancing
			// further.
			frameTime++;
			if (frameTime == 4) {
				frameTime = 0;
				if (mainSprite.getFrame() < 1)
					mainSprite.nextFrame();
				else {
					midlet.gameCanvas.bossDie = true;
				}
			}
		}
	}

	/** TK: when gameover,all the tank go off **** */
	public void tickTank() {
		int speed = 2;
		// 先进入游戏区域
		if (type != 100) {
			fireTime++;
			// An aspect of -1 keeps the tank still while its turret still aims and fires.
			if (aspect != -1) {
				if (step == 0) {
					// Aspects 0..7 other than 6 move directly, and 8..15 move along aspect - 8.
					// Aspect 6 does not move in step 0; it waits until ObjectY passes mid-screen.
					if (aspect != 6 && aspect <= 7) {
						ObjectX += aspectX[aspect] * speed;
						ObjectY += aspectY[aspect] * speed;
					}
					if (aspect > 7) {
						ObjectX += aspectX[aspect - 8] * speed;
						ObjectY += aspectY[aspect - 8] * speed;
					}
					// Only aspects 0, 4 and 6 ever leave step 0. The horizontal tests compare
					// against screenWidth / 2 without adding screenX.
					if (aspect == 0
							&& (ObjectX + mainSprite.getWidth()) >= screenWidth() / 2) {
						step = 1;
						frameTime = 0;
					} else if (aspect == 4 && ObjectX <= screenWidth() / 2) {
						step = 1;
						frameTime = 0;
					} else if (aspect == 6
							&& ObjectY >= screenY() + screenHeight() / 2) {
						step = 1;
						frameTime = 0;
					}
				} else {
					// After arrival, only an upward-facing tank keeps moving, for ticks 1 to 40 of
					// step 1.
					frameTime++;
					if (aspect == 6 && frameTime <= 40) {// 出来之后向前走一段路
						ObjectX += aspectX[aspect] * speed;
						ObjectY += aspectY[aspect] * speed;
					}
				}
			}
			if (this.strengthGun[0] > 0)
				turnGun(0);
			if (fireTime == 50) {
				fireTime = 0;
				if (this.strengthGun[0] > 0) {
					turnGun(0);
					//消灭小兵
					midlet.gameCanvas.buildBullet(3, 0, false, 0, this);
				}
			}
		} else {
			// Death frame advances every fourth tick up to frame 1. With aspect 2 the counter is
			// not reset, so it passes 4 once and never matches again.
			frameTime++;
			if (frameTime == 4) {
				if (aspect != 2)
					frameTime = 0;
				if (mainSprite.getFrame() < 1)
					mainSprite.nextFrame();
			}
		}
	}

	/**
	 * 转动炮塔
	 * 
	 * @param kth 炮塔序号
	 */
	private void turnGun(int kth) {
		// Compares the player's sprite centre with the turret's bounding box to choose one of
		// eight frames numbered like aspect. This requires gunSprite[kth] and the canvas's Player
		// to be set.
		int x1 = gunSprite[kth].getX();
		int y1 = gunSprite[kth].getY();
		int w1 = gunSprite[kth].getWidth();
		int h1 = gunSprite[kth].getHeight();
		int x2 = getPlayer().ObjectX;
		int y2 = getPlayer().ObjectY;
		int w2 = getPlayer().mainSprite.getWidth();
		int h2 = getPlayer().mainSprite.getHeight();
		int objectX = x2 + w2 / 2;
		int objectY = y2 + h2 / 2;
		// Example: turret at (100,50) sized 16x16 and player centre (108,20) lie in the column
		// above, so the frame is 6.
		if (objectY >= y1 && objectY <= (y1 + h1) && objectX < x1) {
			gunSprite[kth].setFrame(4);
		} else if (objectY < y1 && objectX < x1) {
			gunSprite[kth].setFrame(5);
		} else if (objectX >= x1 && objectX <= (x1 + w1) && objectY < y1) {
			gunSprite[kth].setFrame(6);
		} else if (objectX > (x1 + w1) && objectY < y1) {
			gunSprite[kth].setFrame(7);
		} else if (objectX > (x1 + w1) && objectY >= y1
				&& objectY <= (y1 + h1)) {
			gunSprite[kth].setFrame(0);
		} else if (objectX > (x1 + w1) && objectY > (y1 + h1)) {
			gunSprite[kth].setFrame(1);
		} else if (objectY > (y1 + h1) && objectX >= x1 && objectX <= (x1 + w1)) {
			gunSprite[kth].setFrame(2);
		} else if (objectX < x1 && objectY > (y1 + h1)) {
			gunSprite[kth].setFrame(3);
		} else {
			// A centre inside the box picks frame 4 if it lies in the left half, otherwise frame
			// 0.
			if (objectX <= (x1 + w1 / 2))
				gunSprite[kth].setFrame(4);
			else
				gunSprite[kth].setFrame(0);
		}
		// Without scope the frame is then advanced by one modulo 8, so the example's 6 is shown as
		// 7, and 7 wraps to 0.
		int Frame = gunSprite[kth].getFrame();
		//当进入瞄准镜范围，炮塔停止旋转
		if(!this.scope)	gunSprite[kth].setFrame((Frame + 1) % 8);
	}

	/** 新型战机，可以沿八个方向都转移移动 *** */
	public void tickBossPlane() {
		int w = mainSprite.getWidth();
		int h = mainSprite.getHeight();
		// The canvas level is offset by 3 before being passed to buildBullet.
		int level = midlet.gameCanvas.level - 3;// 后面的level 增加了3

		// A new Random is created on every call.
		Random rand = new Random();
		if (type != 100) {
			fireTime++;
			// Step 0 only waits, since movement and firing below need step != 0, until the plane
			// is a quarter of the way down the view. fireTime is zeroed on that transition so the
			// first volley comes 40 ticks later.
			if (step == 0) {
				if (ObjectY >= screenY() + viewHeight() / 4) {
					step = 1;
					frameTime = 0;
					aspect = 7;
					fireTime = 0;
				}
			} else if (step == 1) {
				// Step 1 bounces: above the view top it drops into step 2 heading 1..3, which are
				// all downward. Out of view, it heads up-left or up-right back toward the centre
				// line. At a side edge it may switch to straight up, which lasts 40 ticks.
				if (midlet.gameCanvas.isEndMap()) {
					step = 3;
					frameTime = 0;
				} else if (ObjectY < screenY()) {
					step = 2;
					aspect = rand.nextInt(3) + 1;
				}// 撞击左，右边界时，角度随机8方向
				else if (outOfView(ObjectX + w / 2, ObjectY + h / 2)) {
					if (ObjectX > screenX() + viewWidth() / 2)
						aspect = 5;
					else
						aspect = 7;
				} else if (aspect == 6) {
					frameTime++;
					// 续航时间
					if (frameTime == 40) {
						if (rand.nextInt(2) == 1)
							aspect = 5;
						else
							aspect = 7;
						frameTime = 0;
					}
				}// 撞击左，右边界时，角度随机8方向
				else if (aspect == 7
						&& ObjectX + w >= screenX() + viewWidth()) {
					if (rand.nextInt(2) == 1)
						aspect = 6;
					frameTime = 0;
				} else if (aspect == 5 && ObjectX <= screenX()) {
					if (rand.nextInt(2) == 1)
						aspect = 6;
					frameTime = 0;
				}
			} else if (step == 2) {
				// 到底之后返回
				if (ObjectY > screenY() + viewHeight() / 2) {
					step = 1;
					// Returns to step 1 with a random upward heading from 5 to 7.
					aspect = 7 - rand.nextInt(3);// 5-7
				}
			} else if (step == 3) {
				// Step 3 roams inside the view, turning away from whichever edge it touches. At
				// the bottom the limit is three quarters of the view height. Heading stays
				// unchanged between edges.
				if (ObjectX <= screenX()) {
					// 1.右方 2.左上方 3.左下方
					switch (rand.nextInt(3)) {
					case 0:
						aspect = 7;
						break;
					case 1:
						aspect = 0;
						break;
					case 2:
						aspect = 1;
						break;
					default:
						break;
					}
				} else if (ObjectX + w >= screenX() + viewWidth()) {
					// At the right edge the heading becomes 3, 4 or 5, all of which point left.
					aspect = rand.nextInt(3) + 3;
				} else if (ObjectY <= screenY()) {
					aspect = rand.nextInt(3) + 1;
				} else if (ObjectY + h >= screenY() + 3 * viewHeight() / 4) {
					aspect = rand.nextInt(3) + 5;
				}

			} // end if move

			if (step != 0) {
				// Horizontal motion is twice the vertical. Five entries in strengthGun are required.
				ObjectX += aspectX[aspect] * 2;
				ObjectY += aspectY[aspect] * 1;
				if (this.strengthGun[0] > 0) {
					turnGun(0);
				}
				if (this.strengthGun[1] > 0) {
					turnGun(1);
				}
				if (this.strengthGun[2] > 0) {
					turnGun(2);
				}
				if (this.strengthGun[3] > 0) {
					turnGun(3);
				}
				if (this.strengthGun[4] > 0) {
					turnGun(4);
				}

				if (fireTime == 40) {//战机上的炮
					fireTime = 0;
					if (this.strengthGun[0] > 0) {
						midlet.gameCanvas.buildBullet(3, level, false, 0, this);
					}
					if (this.strengthGun[1] > 0) {
						midlet.gameCanvas.buildBullet(3, level, false, 1, this);
					}
					// Turrets 2, 3 and 4 fire only after both front turrets are down; turret 3
					// uses different first arguments from the rest.
					if (this.strengthGun[0] <= 0 && this.strengthGun[1] <= 0) {
						if (this.strengthGun[2] > 0) {
							midlet.gameCanvas.buildBullet(3, level, false, 2, this);
						}
						if (this.strengthGun[3] > 0) {
							midlet.gameCanvas.buildBullet(4, 7, false, 3, this);
						}
						if (this.strengthGun[4] > 0) {
							midlet.gameCanvas.buildBullet(3, level, false, 4, this);
						}
					}

				}
			}// end if move

		} else {
			// Each call in this branch sets bossDie again.
			midlet.gameCanvas.bossDie = true;
		}
		rand = null; // release resource
	}

	/** fortress boss **** */
	public void tickFortress() {
		// m is reset to 2 on each call and counts how many of the side turrets fired this volley.
		int m = 2;
		if (type != 100) {
			frameTime++;
			// Phases cycle 0, 1, 2, 3 and back to 0, each lasting 200 ticks of frameTime. At level
			// 6, step 1 returns to 0, and at level 7, step 2 returns to 0.
			if (step == 0) {
				fireTime++;
				if (fireTime % 40 == 0) {
					midlet.gameCanvas.buildBullet(4, 7, false, 0, this);
					midlet.gameCanvas.buildBullet(4, 7, false, 2, this);
				}
				if (fireTime == 80) {
					midlet.gameCanvas.buildBullet(5, 3, false, 1, this);
					fireTime = 0;
				}
				// fireTime is preset to 99 so that step 1 fires its first volley on its very first
				// tick.
				if (frameTime == 200) {// 大火蓄势
					step = 1;
					fireTime = 99;
					frameTime = 0;
				}
			} else if (step == 1) {
				fireTime++;
				if (fireTime == 100) {
					fireTime = 0;
					if (this.strengthGun[0] > 0) {
						midlet.gameCanvas.buildBullet(7, 0, false,0, this);
						m--;
					}
					if (this.strengthGun[2] > 0) {
						midlet.gameCanvas.buildBullet(7, 0, false, 2, this);
						m--;
					}
					// The centre turret joins only if fewer than two side turrets fired. For
					// example, with turret 0 alive and turret 2 down, m ends at 1 and turret 1
					// fires if it has strength.
					if (this.strengthGun[1] > 0 && m > 0)
						midlet.gameCanvas.buildBullet(7, 0, false, 1, this);
				}
				if (frameTime == 200) {
					step = 2;
					fireTime = 0;
					frameTime = 0;
					if (midlet.gameCanvas.level == 6) {
						step = 0;
						fireTime = 0;
						frameTime = 0;
					}
				}
			} else if (step == 3) {
				fireTime++;
				if (fireTime % 40 == 0)
					midlet.gameCanvas.buildBullet(4, 7, false, 1, this);
				// Starting from the preset 99, thunder is switched on in the first tick of step 3
				// and again every 100 ticks, and cleared when the phase ends.
				if (fireTime == 100) {
					midlet.gameCanvas.thunder = true;
					fireTime = 0;
				}
				if (frameTime == 200) {
					step = 0;
					fireTime = 0;
					frameTime = 0;
					midlet.gameCanvas.thunder = false;
				}
			} else if (step == 2) {
				fireTime++;
				if (fireTime % 40 == 0) {
					midlet.gameCanvas.buildBullet(4, 7, false, 1, this);
				}
				// Every 80 ticks openGate is set to 40 on the canvas.
				if (fireTime == 80) {// 开大门
					midlet.gameCanvas.openGate = 40;
					fireTime = 0;
				}
				if (frameTime == 200) {
					step = 3;
					fireTime = 99;
					frameTime = 0;
					if (midlet.gameCanvas.level == 7) {
						step = 0;
						fireTime = 0;
						frameTime = 0;
					}
				}
			}
		} else {
			// Each call in this branch sets bossDie again.
			midlet.gameCanvas.bossDie = true;
		}
	}

}
