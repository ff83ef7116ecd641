/*
 * Detects and resolves overlaps between game objects on the MIDP game API, reading and changing
 * state held by the GameCanvas reached through gc(). CollisionExplode runs its passes in a fixed
 * order: thunder against thunder, thunder and laser sweeps over enemies and boss parts, every live
 * bullet, then the player against enemies, the boss, hostages and items. Kills and hits place
 * explosions through buildCollision, which reuses an idle Explode from Boom or appends a new one.
 * Inserts and removals on the LayerManager are paired with changes to the layer[] counters.
 * collisionBullet, collisionObject and collisionThunder decide overlap, and healthMax and
 * calculateScore turn a destroyed type into the health and score credited.
 */
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

class Collision {
	SkyWar midlet;
	/**
	 * Read only by buildCollision, to pick a random first frame (0 to 4) for type 3 explosions.
	 */
	Random rand = new Random();

	public Collision(SkyWar midlet) {
		this.midlet = midlet;
	}

	/**
	 * Goes through midlet.gameCanvas on every call instead of caching it, so all passes below work
	 * on whatever canvas the midlet holds at that moment.
	 */
	public GameCanvas gc() {
		return midlet.gameCanvas;
	}

	/**
	 * Marks a destroyed object by setting type to 100 and keeps the old type in preType for
	 * scoring, and every pass skips objects already at 100. The order matters: weapon sweeps run
	 * before bullets, and the player checks run last, so a target killed earlier in the call is
	 * not hit again later in it.
	 */
	public void CollisionExplode() {
		int i = 0, j = 0, k = 0;
		int x = 0, y = 0;
		int y1 = 0, y2 = 0;
		GameBullet bullet = null;
		GameObject enemy = null;
		Sprite sprite1 = null, sprite2 = null;
		// With both thunders active, they cancel once the enemy thunder's bottom reaches the
		// player thunder's top, using the taller of the two thunder images as the height. Example:
		// enemy y 100, height 30, player y 125 gives 130 >= 125, so both are cleared.
		if (gc().stepThunder[0] == 1 && gc().stepThunder[1] == 1) {
			sprite1 = (Sprite) gc().EThunder.elementAt(0);
			sprite2 = (Sprite) gc().PThunder.elementAt(0);
			int h = Math.max(gc().thunder1.getHeight(), gc().thunder2
					.getHeight());
			if ((sprite1.getY() + h) >= sprite2.getY()) {
				// Each sprite removed from the LayerManager is matched by a layer[0] decrement
				// before the vectors are emptied, so the counter stays in step with the manager.
				for (i = 0; i < gc().EThunder.size(); i++) {
					sprite1 = (Sprite) gc().EThunder.elementAt(i);
					gc().layerManager.remove(sprite1);
					gc().layer[0]--;
				}
				// Both steps go to -1, so neither thunder branch below runs for the rest of this
				// call.
				gc().stepThunder[0] = -1;
				gc().stepThunder[1] = -1;
				for (i = 0; i < gc().PThunder.size(); i++) {
					sprite2 = (Sprite) gc().PThunder.elementAt(i);
					gc().layerManager.remove(sprite2);
					gc().layer[0]--;
				}
				gc().EThunder.removeAllElements();
				gc().PThunder.removeAllElements();
			}
		} else if (gc().stepThunder[0] == 1) {
			// Enemy thunder harms the player only while timePrevent is 0. Only visible segments
			// count, and a hit kills the player outright whatever the remaining strength.
			if (gc().timePrevent == 0) {

				for (i = 0; i < gc().EThunder.size(); i++) {
					sprite1 = (Sprite) gc().EThunder.elementAt(i);
					if (sprite1.isVisible()
							&& collisionObject(sprite1,
									gc().Player.mainSprite)) {
						// Setting strength to 0 and type to 100 takes the player out of every
						// later check in this call, and life drops by exactly one because of the
						// break below.
						gc().Player.strength = 0;
						gc().Player.type = 100; // delete
						gc().life--;
						gc().Player.frameTime = 0; // xoa
						gc().Player.mainSprite.setVisible(false);
						gc().fireTail.setVisible(false);
						x = gc().Player.ObjectX + gc().Player.mainSprite.getWidth() / 2;
						y = gc().Player.ObjectY + gc().Player.mainSprite.getHeight() / 2;
						x -= gc().explode.getWidth() / 2;
						y -= gc().explode.getHeight() / 2;
						buildCollision(x, y, 2, gc().Player.preType); // TO no cua
																// Player:
																// bi tieu
																// diet
						break;
					}
				}
			}
		} else if (gc().stepThunder[1] == 1) {
			// Player thunder removes enemy bullets it overlaps. Player bullets are left alone
			// because of the isPlayer test.
			for (i = 0; i < gc().Bullet.size(); i++) {
				bullet = (GameBullet) gc().Bullet.elementAt(i);
				if (!bullet.free && !bullet.isPlayer) {
					if (collisionThunder(bullet.sprite, 1)) {
						bullet.free = true;
						gc().layerManager.remove(bullet.sprite);
						gc().layer[0]--;
					}
				}
			}
			// Any live enemy inside the player thunder band is destroyed at once, whatever its
			// strength, and is credited with health and score like any other kill.
			for (i = 0; i < gc().Enemy.size(); i++) {
				enemy = (GameObject) gc().Enemy.elementAt(i);
				if (!enemy.free && enemy.type != 100) {
					if (collisionThunder(enemy.mainSprite, 1)) {
						enemy.strength = 0;
						enemy.preType = enemy.type;
						enemy.type = 100; // delete
						enemy.frameTime = 0; // xoa
						x = enemy.ObjectX + enemy.mainSprite.getWidth() / 2;
						y = enemy.ObjectY + enemy.mainSprite.getHeight() / 2;
						x -= gc().explode.getWidth() / 2;
						y -= gc().explode.getHeight() / 2;
						buildCollision(x, y, 2, enemy.preType); // TO no cua
																// Enemy:
																// bi tieu diet
						for (j = 0; j < enemy.gunNum; j++) {
							// Only parts with positive strength are still in the LayerManager, so
							// only those are removed and counted off layer[2].
							if (enemy.strengthGun[j] > 0) {
								enemy.strengthGun[j] = 0;
								gc().layerManager.remove(enemy.gunSprite[j]);
								gc().layer[2]--;
							}
						}
						gc().healthFired += healthMax(enemy.preType, gc().level);
						gc().levelScore += calculateScore(enemy.preType, gc().level);
					}
				}
			}
		}
		// The laser counts as active once stepLaser passes 20. It destroys enemies like thunder
		// does, and also adds scope kills, going to scopeInSky for types up to 4 and to
		// scopeOnGround above that.
		if (gc().stepLaser > 20) {
			for (i = 0; i < gc().Enemy.size(); i++) {
				enemy = (GameObject) gc().Enemy.elementAt(i);
				if (!enemy.free && enemy.type != 100) {
					if (collisionThunder(enemy.mainSprite, 2)) {
						enemy.strength = 0;
						if (enemy.scope) {
							if (enemy.type <= 4)
								gc().scopeInSky++;
							else
								gc().scopeOnGround++;
						}
						enemy.preType = enemy.type;
						enemy.type = 100; // delete
						enemy.frameTime = 0; // xoa
						x = enemy.ObjectX + enemy.mainSprite.getWidth() / 2;
						y = enemy.ObjectY + enemy.mainSprite.getHeight() / 2;
						x -= gc().explode.getWidth() / 2;
						y -= gc().explode.getHeight() / 2;
						buildCollision(x, y, 2, enemy.preType); // TO no cua
																// Enemy:
																// bi tieu diet
						for (j = 0; j < enemy.gunNum; j++) {
							if (enemy.strengthGun[j] > 0) {
								enemy.strengthGun[j] = 0;
								gc().layerManager.remove(enemy.gunSprite[j]);
								gc().layer[2]--;
							}
						}
						gc().healthFired += healthMax(enemy.preType, gc().level);
						gc().levelScore += calculateScore(enemy.preType, gc().level);
					}
				}
			}
		}

		// hits counts thunder hits on boss parts only, so stepThunder[1] can be set to 2 after the
		// loop.
		int hits = 0;
		if (gc().Boss != null && gc().Boss.type != 100) {
			// index1 and index2 bound the weapons tried against the boss: 1 is thunder and 2 is
			// laser. Thunder plus laser gives 1 to 2, thunder alone 1 to 1, laser alone 2 to 2,
			// and neither gives 2 to 1, so the loop does not run.
			int index1 = 1, index2 = 2;
			if (gc().stepLaser < 21) {
				index2 = 1;
			}
			if (gc().stepThunder[1] != 1) {
				index1 = 2;
			}
			for (int t = index1; t <= index2; t++) {
				for (k = 0; k < gc().Boss.gunSprite.length; k++) {
					if (gc().Boss.strengthGun[k] > 0) {
						// Parts with strengthGun at 0 or at -1 (a wreck sprite put in place below)
						// are skipped by the test above, so neither takes damage again.
						if (collisionThunder(gc().Boss.gunSprite[k], t)) {
							if (t == 1) {
								// Thunder takes 10 from a boss part and counts the hit in hits,
								// which later sets stepThunder[1] to 2. Laser takes only 2 per
								// frame and never counts a hit.
								gc().Boss.strengthGun[k] -= 10;
								hits++;
							} else {
								gc().Boss.strengthGun[k] -= 2;
							}
							// A destroyed part is removed with an explosion at its corner, and the
							// layer counter that is decremented depends on the boss type: -3 uses
							// layer[2], -2 uses layer[0], and -1 uses layer[1].
							if (gc().Boss.strengthGun[k] <= 0) {
								gc().Boss.strengthGun[k] = 0;
								gc().layerManager.remove(gc().Boss.gunSprite[k]);
								x = gc().Boss.gunSprite[k].getX();
								y = gc().Boss.gunSprite[k].getY();
								x -= gc().explode.getWidth() / 2;
								y -= gc().explode.getHeight() / 2;
								buildCollision(x, y, 1, gc().Boss.type);
								gc().Boss.gunSprite[k] = null;
								switch (gc().Boss.type) {
								case -3:
									gc().layer[2]--;
									break;
								case -2:
									gc().layer[0]--;
									break;
								case -1:
									gc().layer[1]--;
									break;
								}
								// Boss type -2 swaps the lost part for a wreck sprite chosen by
								// index (tails, wings, body) and marks it -1. It then reinserts
								// the main sprite so that it draws next to the wreck. Both go in
								// at index layer[0] while layer[1] or layer[2] hold sprites, and
								// are appended otherwise.
								if (gc().Boss.type == -2) {
									gc().layerManager.remove(gc().Boss.mainSprite);
									gc().layer[0]--;
									gc().Boss.strengthGun[k] = -1;
									switch (k) {
									case 0:
										gc().Boss.gunSprite[k] = gc().leftTail;
										break;
									case 1:
										gc().Boss.gunSprite[k] = gc().rightTail;
										break;
									case 2:
										gc().Boss.gunSprite[k] = gc().leftWing;
										break;
									case 3:
										gc().Boss.gunSprite[k] = gc().planeBody;
										break;
									case 4:
										gc().Boss.gunSprite[k] = gc().rightWing;
										break;
									default:
										break;
									}
									if (gc().layer[1] + gc().layer[2] > 0) {
										gc().layerManager.insert(gc().Boss.gunSprite[k],
												gc().layer[0]);
										gc().layerManager.insert(gc().Boss.mainSprite,
												gc().layer[0] + 1);
									} else {
										gc().layerManager.append(gc().Boss.gunSprite[k]);
										gc().layerManager.append(gc().Boss.mainSprite);
									}
									x = gc().Boss.ObjectX;
									y = gc().Boss.ObjectY;
									gc().Boss.gunSprite[k].setPosition(x, y);
									// Two sprites were added (wreck and main sprite), and the main
									// sprite's removal above was already subtracted, so the
									// counter rises by two.
									gc().layer[0] += 2;
								}
								// Boss type -3 does the same with one of three explosion wreck
								// sprites, always appending them, and keeps the count in layer[2].
								if (gc().Boss.type == -3) {
									gc().layerManager.remove(gc().Boss.mainSprite);
									gc().layer[2]--;
									gc().Boss.strengthGun[k] = -1;
									switch (k) {
									case 0:
										gc().Boss.gunSprite[k] = gc().leftExplode;
										break;
									case 1:
										gc().Boss.gunSprite[k] = gc().middleExplode;
										break;
									case 2:
										gc().Boss.gunSprite[k] = gc().rightExplode;
										break;
									default:
										break;
									}
									gc().layerManager.append(gc().Boss.gunSprite[k]);
									gc().layerManager.append(gc().Boss.mainSprite);
									x = gc().Boss.ObjectX;
									y = gc().Boss.ObjectY;
									gc().Boss.gunSprite[k].setPosition(x, y);
									gc().layer[2] += 2;
								}
								// Leaves the part loop after a destruction, so at most one part
								// per weapon is destroyed in a call, and the small hit explosion
								// below runs only for a part that survived.
								break;
							}
							x = gc().Boss.gunSprite[k].getX();
							y = gc().Boss.gunSprite[k].getY();
							x -= gc().explode.getWidth() / 2;
							y -= gc().explode.getHeight() / 2;
							buildCollision(x, y, 1, gc().Boss.type);
						}
					}
				}
			}
		}
		// Any thunder hit on the boss moves stepThunder[1] to 2, so the player thunder branches
		// above (which need 1) stop applying.
		if (hits > 0) {
			gc().stepThunder[1] = 2;
		}

		// The boss dies when no part has positive strength. A wreck marked -1 counts as gone.
		boolean exist = false;
		if (gc().Boss != null && gc().Boss.type != 100) {
			for (k = 0; k < gc().Boss.gunSprite.length; k++) { // Check cac bo
																// phan con lai
																// cua Boss
				if (gc().Boss.strengthGun[k] > 0) {
					exist = true;
					break;
				}
			}
			if (!exist) { // Mat day
				gc().Boss.strength = 0;
				gc().Boss.preType = gc().Boss.type;
				gc().Boss.type = 100;
				gc().Boss.frameTime = 0;
				int x1 = gc().Boss.ObjectX;
				y1 = gc().Boss.ObjectY;
				int w1 = gc().Boss.mainSprite.getWidth();
				int h1 = gc().Boss.mainSprite.getHeight();
				int w2 = gc().explode.getWidth();
				int h2 = gc().explode.getHeight();
				int x2 = 0;
				y2 = 0;
				// Five bursts go at top centre, middle left, middle right, and at a quarter and
				// three quarters along the bottom. Example: x1 0, w1 100 and w2 20 give x2 values
				// of 40, 0, 80, 15 and 65.
				for (int t = 0; t < 5; t++) {
					switch (t) {
					case 0:
						x2 = x1 + w1 / 2 - w2 / 2;
						y2 = y1;
						break;
					case 1:
						x2 = x1;
						y2 = y1 + h1 / 2 - h2 / 2;
						break;
					case 2:
						x2 = x1 + w1 - w2;
						y2 = y1 + h1 / 2 - h2 / 2;
						break;
					case 3:
						x2 = x1 + w1 / 4 - w2 / 2;
						y2 = y1 + h1 - h2;
						break;
					case 4:
						x2 = x1 + 3 * w1 / 4 - w2 / 2;
						y2 = y1 + h1 - h2;
						break;
					}
					buildCollision(x2, y2, 3, gc().Boss.preType); // To no nho
																	// (lien hoan)
				}
				// For a boss, healthMax and calculateScore use the level formula because boss
				// types are negative.
				gc().healthFired += healthMax(gc().Boss.preType, gc().level);
				gc().levelScore += calculateScore(gc().Boss.preType, gc().level);
			}
		}

		// Every live bullet is tested. hits counts what it hit, and any hit at all frees the
		// bullet at the end, so one bullet can still damage several targets in the same frame.
		for (i = 0; i < gc().Bullet.size(); i++) {
			bullet = (GameBullet) gc().Bullet.elementAt(i);
			if (!bullet.free) {
				// Reset for each bullet, so a hit on one bullet never frees another.
				hits = 0;
				if (bullet.isPlayer) { // Dan cua Player
					// A player bullet that hits a running hostage (type 1) switches it to type 2,
					// shows its second sprite and costs 10 points, with the score floored at 0.
					// Example: a score of 6 drops to 0, not -4.
					for (j = 0; j < gc().Hostage.length; j++) {
						if (gc().Hostage[j] != null) {
							if (gc().Hostage[j].type == 1) {
								if (collisionBullet(gc().Hostage[j].mainSprite,
										bullet.sprite)) {
									gc().Hostage[j].type = 2;
									gc().Hostage[j].subSprite.setVisible(true);
									hits++;
									gc().levelScore = Math.max(gc().levelScore - 10,
											0);
								}
							}
						}
					}
					for (j = 0; j < gc().Enemy.size(); j++) { // Kiem tra co
																// ban trung
																// doi tuong nao
																// hay khong
						enemy = (GameObject) gc().Enemy.elementAt(j);
						if (!enemy.free && enemy.type != 100) {
							// An enemy with guns takes damage only on its parts. Its main sprite
							// is not tested against the bullet.
							if (enemy.gunNum > 0) {
								for (k = 0; k < enemy.gunSprite.length; k++) { // Enemy
																				// co
																				// gun,
																				// xet
																				// tung
																				// bo
																				// phan
								if (enemy.strengthGun[k] > 0) {
									if (collisionBullet(bullet.sprite, 
											enemy.gunSprite[k])) { // Co trung

											// Example: a part at 15 hit by power 20 falls to -5
											// and is clamped to 0 below.
											enemy.strengthGun[k] = enemy.strengthGun[k]- bullet.power;
											// A destroyed part counts as a hit, so the bullet is
											// freed, then breaks out of the parts loop.
											if (enemy.strengthGun[k] <= 0) {
												enemy.strengthGun[k] = 0;
												gc().layerManager.remove(enemy.gunSprite[k]);
												// Only parts of enemy types 5 to 7 are taken off the
												// layer[2] count.
												switch (enemy.type) {
												case 5:
												case 6:
												case 7:
													gc().layer[2]--;
													break;
												}
												enemy.gunSprite[k] = null;
												x = bullet.BulletX;
												y = bullet.BulletY;
												x -= gc().explode.getWidth() / 2;
												y -= gc().explode.getHeight() / 2;
												buildCollision(x, y, 1,	enemy.type); // To
																				// no
																				// nho
																				// -
																				// cho
																				// co
																				// trung
																				// phan
																				// nay
												hits++;
												break;
											}
											x = bullet.BulletX;
											y = bullet.BulletY;
											x -= gc().explode.getWidth() / 2;
											y -= gc().explode.getHeight() / 2;
											buildCollision(x, y, 1, enemy.type); // To
																					// no
																					// nho

											hits++;
										}
									}
								}
								// Checks whether any part still has strength. This runs for every
								// gunned enemy tested, hit or not, and an enemy whose parts are
								// all gone is destroyed with a large explosion at its centre.
								exist = false;
								for (k = 0; k < enemy.gunSprite.length; k++) {
									if (enemy.strengthGun[k] > 0) {
										exist = true;
										break;
									}
								}
								if (!exist) {
									enemy.strength = 0;
									if (enemy.scope) {
										if (enemy.type <= 4)
											gc().scopeInSky++;
										else
											gc().scopeOnGround++;
									}
									enemy.preType = enemy.type;
									enemy.type = 100; // delete
									enemy.frameTime = 0; // xoa
									x = enemy.ObjectX
											+ enemy.mainSprite.getWidth() / 2;
									y = enemy.ObjectY
											+ enemy.mainSprite.getHeight() / 2;
									x -= gc().explode.getWidth() / 2;
									y -= gc().explode.getHeight() / 2;
									buildCollision(x, y, 2, enemy.preType); // To
																			// no
																			// cua
																			// Enemy:
																			// bi
																			// tieu
																			// diet
								}
							}else{ // Binh thuong

									// A plain enemy loses bullet.power from its own strength. At 0
									// or below it gets a large explosion at its centre; otherwise
									// a small one is placed at the bullet.
									if(collisionBullet(bullet.sprite, enemy.mainSprite)){
									enemy.strength -= bullet.power;
									if (enemy.strength <= 0) {
										enemy.strength = 0;
										if (enemy.scope) {
										if (enemy.type <= 4)
										gc().scopeInSky++;
										else
										gc().scopeOnGround++;
										}
										enemy.preType = enemy.type;
										enemy.type = 100; // delete
										enemy.frameTime = 0; // xoa
										x = enemy.ObjectX
										+ enemy.mainSprite.getWidth() / 2;
										y = enemy.ObjectY
										+ enemy.mainSprite.getHeight() / 2;
										x -= gc().explode.getWidth() / 2;
										y -= gc().explode.getHeight() / 2;
										buildCollision(x, y, 2, enemy.preType); // To
										// no
										// cua
										// Enemy:
										// bi
										// tieu
										// diet
										} else {
											x = bullet.BulletX;
											y = bullet.BulletY;
											x -= gc().explode.getWidth() / 2;
											y -= gc().explode.getHeight() / 2;
											buildCollision(x, y, 1, enemy.type); // To
											// no
											// nho
											// -
											// cho
											// co
											// trung
											// doi
											// tuong
											// nay
											}
											hits++;
										}
										}
											// The outer test skipped enemies already at type 100,
											// so this credits only an enemy killed while testing
											// this bullet, and only once.
											if (enemy.type == 100) {
												gc().healthFired += healthMax(enemy.preType,
														gc().level);
												gc().levelScore += calculateScore(enemy.preType,
														gc().level);
											}
										}
					}// De kiem tra Xong enemy
					// Player bullets damage boss parts as thunder does, with the same wreck swap
					// for types -2 and -3. The explosion goes at the bullet, not at the part.
					if (gc().Boss != null && gc().Boss.type != 100) { // Tiep
																		// theo
																		// kiem
																		// tra
																		// Boss
																		// co
																		// trung
																		// khong
						for (k = 0; k < gc().Boss.gunSprite.length; k++) {
							if (gc().Boss.strengthGun[k] > 0) {
								if (collisionBullet(gc().Boss.gunSprite[k],
										bullet.sprite)) {
									gc().Boss.strengthGun[k] -= bullet.power;
									if (gc().Boss.strengthGun[k] <= 0) {
										gc().Boss.strengthGun[k] = 0;
										gc().layerManager.remove(gc().Boss.gunSprite[k]);
										gc().Boss.gunSprite[k] = null;
										switch (gc().Boss.type) {
										case -3:
											gc().layer[2]--;
											break;
										case -2:
											gc().layer[0]--;
											break;
										case -1:
											gc().layer[1]--;
											break;
										}
										if (gc().Boss.type == -2) {
											gc().layerManager.remove(gc().Boss.mainSprite);
											gc().layer[0]--;
											gc().Boss.strengthGun[k] = -1;
											switch (k) {
											case 0:
												gc().Boss.gunSprite[k] = gc().leftTail;
												break;
											case 1:
												gc().Boss.gunSprite[k] = gc().rightTail;
												break;
											case 2:
												gc().Boss.gunSprite[k] = gc().leftWing;
												break;
											case 3:
												gc().Boss.gunSprite[k] = gc().planeBody;
												break;
											case 4:
												gc().Boss.gunSprite[k] = gc().rightWing;
												break;
											}
											if (gc().layer[1] + gc().layer[2] > 0) {
												gc().layerManager.insert(gc().Boss.gunSprite[k],
														gc().layer[0]);
												gc().layerManager.insert(gc().Boss.mainSprite,
														gc().layer[0] + 1);
											} else {
												gc().layerManager.append(gc().Boss.gunSprite[k]);
												gc().layerManager.append(gc().Boss.mainSprite);
											}
											x = gc().Boss.ObjectX;
											y = gc().Boss.ObjectY;
											gc().Boss.gunSprite[k].setPosition(x, y);
											gc().layer[0] += 2;
										}
										if (gc().Boss.type == -3) {
											gc().layerManager.remove(gc().Boss.mainSprite);
											gc().layer[2]--;
											gc().Boss.strengthGun[k] = -1;
											switch (k) {
											case 0:
												gc().Boss.gunSprite[k] = gc().leftExplode;
												break;
											case 1:
												gc().Boss.gunSprite[k] = gc().middleExplode;
												break;
											case 2:
												gc().Boss.gunSprite[k] = gc().rightExplode;
												break;
											}
											gc().layerManager.append(gc().Boss.gunSprite[k]);
											gc().layerManager.append(gc().Boss.mainSprite);
											x = gc().Boss.ObjectX;
											y = gc().Boss.ObjectY;
											gc().Boss.gunSprite[k].setPosition(x, y);
											gc().layer[2] += 2;
										}

										x = bullet.BulletX;
										y = bullet.BulletY;
										x -= gc().explode.getWidth() / 2;
										y -= gc().explode.getHeight() / 2;
										buildCollision(x, y, 1, gc().Boss.type); // To
																				// no
																				// nho
																				// -
																				// cho
																				// co
																				// trung
																				// phan
																				// nay
										hits++;
										break;
									}
									x = bullet.BulletX;
									y = bullet.BulletY;
									x -= gc().explode.getWidth() / 2;
									y -= gc().explode.getHeight() / 2;
									buildCollision(x, y, 1, gc().Boss.type); // To
																			// no
																			// nho

									hits++;
								}
							}
						}
					}
					// The boss death check is repeated after each player bullet, so a kill by
					// bullet is settled before the next bullet is tested.
					exist = false;
					if (gc().Boss != null && gc().Boss.type != 100) {
						for (k = 0; k < gc().Boss.gunSprite.length; k++) { // Check
																			// cac
																			// bo
																			// phan
																			// con
																			// lai
																			// cua
																			// Boss
							if (gc().Boss.strengthGun[k] > 0) {
								exist = true;
								break;
							}
						}
						if (!exist) { // Mat day
							gc().Boss.strength = 0;
							gc().Boss.preType = gc().Boss.type;
							gc().Boss.type = 100;
							gc().Boss.frameTime = 0;
							int x1 = gc().Boss.ObjectX;
							y1 = gc().Boss.ObjectY;
							int w1 = gc().Boss.mainSprite.getWidth();
							int h1 = gc().Boss.mainSprite.getHeight();
							int w2 = gc().explode.getWidth();
							int h2 = gc().explode.getHeight();
							int x2 = 0;
							y2 = 0;
							for (int t = 0; t < 5; t++) {
								switch (t) {
								case 0:
									x2 = x1 + w1 / 2 - w2 / 2;
									y2 = y1;
									break;
								case 1:
									x2 = x1;
									y2 = y1 + h1 / 2 - h2 / 2;
									break;
								case 2:
									x2 = x1 + w1 - w2;
									y2 = y1 + h1 / 2 - h2 / 2;
									break;
								case 3:
									x2 = x1 + w1 / 4 - w2 / 2;
									y2 = y1 + h1 - h2;
									break;
								case 4:
									x2 = x1 + 3 * w1 / 4 - w2 / 2;
									y2 = y1 + h1 - h2;
									break;
								}
								buildCollision(x2, y2, 3, gc().Boss.preType); // To
																				// no
																				// nho
																				// (lien
																				// hoan)
							}
							gc().healthFired += healthMax(gc().Boss.preType,
									gc().level);
							gc().levelScore += calculateScore(gc().Boss.preType,
									gc().level);
						}
					}
				} else { // Bullet cua Enemy gay sat thuong cho Player
					// The hit is counted even while timePrevent is nonzero, so the bullet is still
					// used up. Damage and the small explosion happen only when timePrevent is 0.
					if (gc().Player.type != 100
							&& collisionBullet(gc().Player.mainSprite,
									bullet.sprite)) {
						hits++;
						if (gc().timePrevent == 0)
							gc().Player.strength -= bullet.power;

						// Reached even when no damage was applied, but strength cannot drop in
						// that case, and a dead player was already excluded by the type test
						// above.
						if (gc().Player.strength <= 0) {
							gc().Player.strength = 0;
							gc().Player.type = 100; // delete
							gc().life--;
							gc().Player.frameTime = 0; // xoa
							gc().Player.mainSprite.setVisible(false);
							gc().fireTail.setVisible(false);
							x = gc().Player.ObjectX
									+ gc().Player.mainSprite.getWidth() / 2;
							y = gc().Player.ObjectY
									+ gc().Player.mainSprite.getHeight() / 2;
							x -= gc().explode.getWidth() / 2;
							y -= gc().explode.getHeight() / 2;
							// TO no cua Player: bi tieu diet
							buildCollision(x, y, 2, gc().Player.preType);
						} else {
							x = bullet.BulletX;
							y = bullet.BulletY;
							x -= gc().explode.getWidth() / 2;
							y -= gc().explode.getHeight() / 2;
							if (gc().timePrevent == 0) {
								buildCollision(x, y, 1, gc().Player.type); // To no
																	// nho - cho
																	// co trung
																	// doi tuong
																	// nay
							}
						}
					}
				}
				// A bullet that hit anything is freed and its sprite leaves the manager, paired
				// with a layer[0] decrement.
				if (hits > 0) { // Kiem tra moi Bullet, neu phat hien bullet co
								// va cham voi doi tuong
					bullet.free = true; // xoa
					gc().layerManager.remove(bullet.sprite);
					gc().layer[0]--;
				}
			}
		}
		/*
		 * Kiem tra va cham cua Player: 1-Voi Enemy, 2-Voi Boss, 3-Voi con tin
		 * va vat pham
		 */
		if (gc().Player.type != 100) {// Player con song moi can kiem tra
			/* 1- Voi Enemy */
			for (i = 0; i < gc().Enemy.size(); i++) { // Kiem tra lien tuc cho
														// Moi Enemy: co va cham
														// bat ngo voi Player
														// khong
				enemy = (GameObject) gc().Enemy.elementAt(i);
				// Only enemy types 1 to 4 can ram the player, so types 5 and above never touch it
				// here.
				if (!enemy.free && enemy.type > 0 && enemy.type < 5) {
					if (collisionObject(gc().Player.mainSprite, enemy.mainSprite)) {
						// Ramming damage is the enemy's own strength plus all of its parts.
						// Example: strength 10 with parts at 5 and 0 costs the player 15.
						int strength = enemy.strength;
						if (enemy.gunNum > 0) { // Cong ca mau cua cac bo phan
							for (j = 0; j < enemy.gunSprite.length; j++) {
								strength += enemy.strengthGun[j];
							}
						}
						if (gc().timePrevent == 0)
							gc().Player.strength -= strength;

						if (gc().Player.strength <= 0) {
							gc().Player.strength = 0;
							gc().Player.type = 100; // delete
							gc().life--;
							gc().Player.frameTime = 0; // xoa
							gc().Player.mainSprite.setVisible(false);
							gc().fireTail.setVisible(false);
							x = gc().Player.ObjectX
									+ gc().Player.mainSprite.getWidth() / 2;
							y = gc().Player.ObjectY
									+ gc().Player.mainSprite.getHeight() / 2;
							x -= gc().explode.getWidth() / 2;
							y -= gc().explode.getHeight() / 2;
							buildCollision(x, y, 2, gc().Player.preType);
						} else {
							x = enemy.ObjectX;
							y = enemy.ObjectY;
							x -= gc().explode.getWidth() / 2;
							y -= gc().explode.getHeight() / 2;
							// To no nho - cho co trung doi tuong nay
							buildCollision(x, y, 1, gc().Player.type);
						}
						// The rammed enemy is always destroyed and credited, whether or not the
						// player survives.
						enemy.strength = 0;
						if (enemy.scope) {
							if (enemy.type <= 4)
								gc().scopeInSky++;
							else
								gc().scopeOnGround++;
						}
						enemy.preType = enemy.type;
						enemy.type = 100; // delete
						enemy.frameTime = 0; // xoa
						x = enemy.ObjectX + enemy.mainSprite.getWidth() / 2;
						y = enemy.ObjectY + enemy.mainSprite.getHeight() / 2;
						x -= gc().explode.getWidth() / 2;
						y -= gc().explode.getHeight() / 2;
						buildCollision(x, y, 2, enemy.preType); // TO no cua
																// Enemy: bi
																// tieu diet
						gc().healthFired += healthMax(enemy.preType, gc().level);
						gc().levelScore += calculateScore(enemy.preType, gc().level);
						// Stops after the player dies, so life is decremented at most once in this
						// pass.
						if (gc().Player.type == 100)
							break; // Player chet, dung kiem tra

					}
				}
			}
			/* 2- Voi Boss: Player cham vao Boss thi chet */
			if (gc().Boss != null && gc().Boss.type != 100) {
				// Touching the boss kills the player outright, and timePrevent is not checked.
				if (collisionObject(gc().Player.mainSprite, gc().Boss.mainSprite)) {
					gc().Player.strength = 0;
					gc().Player.type = 100; // delete
					gc().life--;
					gc().Player.frameTime = 0; // xoa
					gc().Player.mainSprite.setVisible(false);
					gc().fireTail.setVisible(false);
					x = gc().Player.ObjectX
							+ gc().Player.mainSprite.getWidth() / 2;
					y = gc().Player.ObjectY
							+ gc().Player.mainSprite.getHeight() / 2;
					x -= gc().explode.getWidth() / 2;
					y -= gc().explode.getHeight() / 2;
					buildCollision(x, y, 2, gc().Player.preType); // TO no cua
																	// Player: bi
																	// tieu diet
				}
			}
		}
		// Tested again because the ramming pass above may have killed the player.
		if (gc().Player.type != 100) {// Player con song moi can kiem tra
			/* 3- Voi con tin va vat pham */
			for (i = 0; i < gc().Hostage.length; i++) { // Kiem tra xem Player co
														// cham con tin
														// khong?
				if (gc().Hostage[i] != null) {
					if (gc().Hostage[i].type == 1) { // Con tin dang chay
						if (collisionObject(gc().Hostage[i].mainSprite,
								gc().Player.mainSprite)) {
							// Picking up a running hostage removes both of its sprites and drops
							// layer[2] by one.
							gc().numHostage++;
							gc().layer[2]--;
							gc().layerManager.remove(gc().Hostage[i].mainSprite);
							gc().layerManager.remove(gc().Hostage[i].subSprite);
							x = gc().Hostage[i].mainSprite.getX();
							y = gc().Hostage[i].mainSprite.getY();
							// Records the rescue position relative to the screen in the first of
							// three countTime slots that is 0, and starts it at 40. If all three
							// slots are busy, nothing is recorded.
							for (j = 0; j < 3; j++) {
								if (gc().countTime[j] == 0) {
									gc().countTime[j] = 40;
									gc().hostageX[j] = x - gc().screenX;
									gc().hostageY[j] = y - gc().screenY;
									break;
								}
							}
							gc().Hostage[i] = null;
						}
					}
				}
			}

			/* Vat pham */
			for (i = 0; i < gc().Item.length; i++) {
				// Items use the corner test. Type 0 advances bullet0 up to frame 2 (1 goes to 2,
				// and 2 stays at 2), and type 1 turns on doubleShoot.
				if (gc().Item[i] != null && !gc().Item[i].free) {
					if (collisionBullet(gc().Item[i].sprite,
							gc().Player.mainSprite)) {
						switch (gc().Item[i].type) {
						case 0:
							if (gc().bullet0.getFrame() < 2)
								gc().bullet0.nextFrame();
							break;
						case 1:
							gc().doubleShoot = true;
							break;
						}
						// Xoa di
						gc().Item[i].free = true;
						gc().layerManager.remove(gc().Item[i].sprite);
						gc().layer[0]--;
					}
				}
			}
		}
		// A dead player loses both pickups: bullet0 goes back to frame 0 and doubleShoot is
		// cleared.
		if (gc().Player.type == 100) {// Neu Player chet => dan tro lai
										// thuong
			gc().bullet0.setFrame(0);
			gc().doubleShoot = false;
		}
	}

	/**
	 * Returns true when any corner of one rectangle lies strictly inside the other. Both
	 * directions are checked, so argument order does not change the result, and rectangles that
	 * only share an edge do not count.
	 */
	private boolean collisionBullet(Sprite sprite2, Sprite sprite1) {
		int x1 = sprite1.getX();
		int y1 = sprite1.getY();
		int x2 = sprite2.getX();
		int y2 = sprite2.getY();
		int w1 = sprite1.getWidth();
		int h1 = sprite1.getHeight();
		int w2 = sprite2.getWidth();
		int h2 = sprite2.getHeight();
		// 1-Truong hop cua: BUllet cham vao tuong doi tuong
		if ((x1 < x2) && (y1 < y2) && (x1 + w1 > x2) && (y1 + h1 > y2)) {
			return true;
		}

		if ((x1 < x2 + w2) && (y1 < y2) && (x1 + w1 > x2 + w2)
				&& (y1 + h1 > y2)) {
			return true;
		}

		if ((x1 < x2) && (y1 < y2 + h2) && (x1 + w1 > x2) && (y1 + h1 > y2 + h2)) {
			return true;
		}

		if ((x1 < x2 + w2) && (y1 < y2 + h2) && (x1 + w1 > x2 + w2)
				&& (y1 + h1 > y2 + h2)) {
			return true;
		}
		// 2-Truong hop cua: Enemy cham vao tuong Bullet
		if ((x2 < x1) && (y2 < y1) && (x2 + w2 > x1) && (y2 + h2 > y1)) {
			return true;
		}

		if ((x2 < x1 + w1) && (y2 < y1) && (x2 + w2 > x1 + w1)
				&& (y2 + h2 > y1)) {
			return true;
		}

		if ((x2 < x1) && (y2 < y1 + h1) && (x2 + w2 > x1) && (y2 + h2 > y1 + h1)) {
			return true;
		}

		if ((x2 < x1 + w1) && (y2 < y1 + h1) && (x2 + w2 > x1 + w1)
				&& (y2 + h2 > y1 + h1)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the centre of either sprite falls within the other's bounds, edges
	 * included. Example: two 20 by 20 sprites at (0,0) and (10,10) collide because (10,10) lies on
	 * the second's edge. Moved to (11,11), neither centre is inside and the result is false.
	 */
	private boolean collisionObject(Sprite sprite1, Sprite sprite2) {
		int x1 = sprite1.getX();
		int y1 = sprite1.getY();
		int x2 = sprite2.getX();
		int y2 = sprite2.getY();
		int w1 = sprite1.getWidth();
		int h1 = sprite1.getHeight();
		int w2 = sprite2.getWidth();
		int h2 = sprite2.getHeight();
		int centerX1 = x1 + w1 / 2;
		int centerY1 = y1 + h1 / 2;
		int centerX2 = x2 + w2 / 2;
		int centerY2 = y2 + h2 / 2;
		if (centerX1 >= x2 && centerX1 <= x2 + w2 && centerY1 >= y2
				&& centerY1 <= y2 + h2)
			return true;
		if (centerX2 >= x1 && centerX2 <= x1 + w1 && centerY2 >= y1
				&& centerY2 <= y1 + h1)
			return true;
		return false;
	}

	/**
	 * Callers pass type 1 for a hit on a surviving target, 2 for a destroyed enemy or player, and
	 * 3 for each burst of a boss death. typeObject keeps the type of what exploded.
	 */
	private void buildCollision(int x, int y, int type, int typeObject) {
		int i = 0;
		Explode explosion = null;
		// Reuses the first Explode whose type is 0, giving it a fresh sprite at index 2 of the
		// manager and counting it in layer[0].
		for (i = 0; i < gc().Boom.size(); i++) {
			explosion = (Explode) gc().Boom.elementAt(i);
			if (explosion.type == 0) {
				explosion.sprite = new Sprite(gc().explode);
				explosion.type = type;
				explosion.sprite.setPosition(x, y);
				gc().layerManager.insert(explosion.sprite, 2);
				explosion.frameTime = 0;
				explosion.typeObject = typeObject;
				gc().layer[0]++;
				break;
			}
		}
		// i equals the size only when the loop found no idle entry, so a new Explode is appended,
		// and the Boom vector grows only when none is free.
		if (i == gc().Boom.size()) {
			explosion = new Explode(new Sprite(gc().explode), type);
			explosion.sprite.setPosition(x, y);
			gc().layerManager.insert(explosion.sprite, 2);
			explosion.frameTime = 0;
			explosion.typeObject = typeObject;
			gc().layer[0]++;
			gc().Boom.addElement(explosion);
		}
		// Type 3 bursts start on a random frame from 0 to 4, so the five boss bursts do not
		// animate in step.
		if (type == 3) {
			explosion.sprite.setFrame(rand.nextInt(5));
		}
	}

	/**
	 * Builds the weapon rectangle, then runs the same corner tests as collisionBullet against the
	 * sprite. Type 0 uses the enemy thunder and type 1 the player thunder. Their span is leftX to
	 * rightX for that type, their top is the first thunder sprite's y, and their height is the
	 * thunder2 image's height.
	 */
	private boolean collisionThunder(Sprite sprite, int type) {
		int x1 = 0;
		int y1 = 0;
		int w1 = 0;
		int h1 = 0;
		int x2 = sprite.getX();
		int y2 = sprite.getY();
		int w2 = sprite.getWidth();
		int h2 = sprite.getHeight();
		if (type == 0) {
			x1 = gc().leftX[type];
			Sprite sprite1 = (Sprite) gc().EThunder.elementAt(0);
			y1 = sprite1.getY();
			h1 = gc().thunder2.getHeight();
			w1 = (gc().rightX[type] - gc().leftX[type]);
		} else if (type == 1) {
			x1 = gc().leftX[type];
			Sprite sprite1 = (Sprite) gc().PThunder.elementAt(0);
			y1 = sprite1.getY();
			h1 = gc().thunder2.getHeight();
			w1 = (gc().rightX[type] - gc().leftX[type]);
		} else {
			// Any other type is the laser, anchored at the last Laser segment. Its width is the
			// laser image height and its height is the segment count times the image width.
			// Example: 10 segments with a 16-pixel image give 160.
			x1 = gc().Laser[gc().Laser.length - 1].getX();
			y1 = gc().Laser[gc().Laser.length - 1].getY();
			w1 = gc().laser.getHeight();
			h1 = gc().Laser.length * gc().laser.getWidth();
		}
		// 1-Truong hop cua: BUllet cham vao tuong doi tuong
		if ((x1 < x2) && (y1 < y2) && (x1 + w1 > x2) && (y1 + h1 > y2)) {
			return true;
		}

		if ((x1 < x2 + w2) && (y1 < y2) && (x1 + w1 > x2 + w2)
				&& (y1 + h1 > y2)) {
			return true;
		}

		if ((x1 < x2) && (y1 < y2 + h2) && (x1 + w1 > x2) && (y1 + h1 > y2 + h2)) {
			return true;
		}

		if ((x1 < x2 + w2) && (y1 < y2 + h2) && (x1 + w1 > x2 + w2)
				&& (y1 + h1 > y2 + h2)) {
			return true;
		}
		// 2-Truong hop cua: Enemy cham vao tuong Bullet
		if ((x2 < x1) && (y2 < y1) && (x2 + w2 > x1) && (y2 + h2 > y1)) {
			return true;
		}

		if ((x2 < x1 + w1) && (y2 < y1) && (x2 + w2 > x1 + w1)
				&& (y2 + h2 > y1)) {
			return true;
		}

		if ((x2 < x1) && (y2 < y1 + h1) && (x2 + w2 > x1) && (y2 + h2 > y1 + h1)) {
			return true;
		}

		if ((x2 < x1 + w1) && (y2 < y1 + h1) && (x2 + w2 > x1 + w1)
				&& (y2 + h2 > y1 + h1)) {
			return true;
		}
		// 3- Truong hop cua Laser:
		if (type == 2) {
			if (y1 + h1 > y2) {
				if ((x1 < x2 && x2 < x1 + w1)
						|| (x1 < (x2 + w2) && (x2 + w2) < x1 + w1))
					return true;
				if ((x2 < x1 && x1 < x2 + w2)
						|| (x2 < x1 + w1 && x1 + w1 < x2 + w2))
					return true;
			}
		}
		return false;
	}

	/**
	 * A non-negative type is returned unchanged as the health value. A negative (boss) type gives
	 * (level % 3 + 1) * 100 using the canvas level, not the level parameter. Example: level 4
	 * gives 200 and level 5 gives 300.
	 */
	public int healthMax(int type, int level) {
		int result = type;
		if (type < 0) {
			result = (gc().level % 3 + 1) * 100;
		}
		return result;
	}

	/**
	 * Uses the same rule as healthMax, so a kill adds the same amount to levelScore as to
	 * healthFired. Example: an enemy of type 3 adds 3 to each.
	 */
	public int calculateScore(int type, int level) {
		int result = type;
		if (type < 0) {
			result = (gc().level % 3 + 1) * 100;
		}
		return result;
	}
}
