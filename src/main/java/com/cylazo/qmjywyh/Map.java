/*
 * Loads a tile map from a binary resource, keeps its tile layers in memory, and draws the visible
 * part through an off-screen buffer that wraps around like a ring. LoadMap reads the header and
 * tilesets, decodes each layer with LoadTileRLEValue into tileGroup, then sizes the buffer and the
 * camera limits; it must finish before any drawing. Each frame, drawMapBuffreImage calls
 * updateCamera, which needs the static game and camer_focusSpr set, and then drawBgFast.
 * drawBgFast repaints only the tile strips newly exposed since the last frame and copies the
 * buffer to the screen in up to four pieces. Each cell packs tile id, passage and flip bits into
 * one short, or holds -1 when empty.
 */
package com.cylazo.qmjywyh;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.briviro.core123.DeviceManager;

public class Map {

	/**
	 * Tile size in pixels; tileWSize and tileHSize below are the map's width and height counted in
	 * tiles.
	 */
	public byte tileW = 0;
	public byte tileH = 0;
	public short tileWSize = 0;
	public short tileHSize = 0;
	/**
	 * Number of tile layers; layer j is drawn only from images[j], so layers and tilesets pair by
	 * index.
	 */
	public byte tileLayerSize = 0;
	public Image mapBufferImage = null;
	/**
	 * Ring buffer size: a multiple of the tile size and at least one tile larger than the screen,
	 * so a tile at column c lands at tileW*c mod MAP_BI_W without crossing the wrap edge.
	 */
	public short MAP_BI_W = 0;
	public short MAP_BI_H = 0;
	public Graphics map_g = null;

	public short[][][] tileGroup = null;
	public String imgPath[] = null;
	public String mapName = "";
	/**
	 * Tiles per row in each tileset image, used to turn a tile id into a source cell.
	 */
	public short[] imageWSize = null;
	public Image[] images = null;

	public int mapX;
	public int mapY;
	int camLimitX;
	int camLimitW;
	int camLimitH;
	int mapLimitH;
	int camX, camY;// 地图偏移坐标
	int destCamX, destCamY;// 目标坐标
	int PLAYER_MOVE_SPEED = 8;
	int camSpeed = PLAYER_MOVE_SPEED;
	/**
	 * When true, the next drawBgFast repaints the whole visible range instead of only the new
	 * strips.
	 */
	boolean ifUpdateBg;

	public Map(String path){
		LoadMap(path);
	}

	/**
	 * Tile range, inclusive columns and rows, held in the buffer after the last drawBgFast.
	 */
	int prevX0, prevX1, prevY0, prevY1;
	/**
	 * Indices 3 and 4 hold the pixel centre of that cell, filled by updateCamera.
	 */
	public int[] oldDATA = new int[5];//  0 x  1 y  2 id

	/**
	 * Layer searched for the start tile while decoding and for triggers under the focus sprite.
	 */
	int mapLayer = 1;
	int startId = 0;

	/**
	 * Row and column of the start cell, set while decoding layer mapLayer.
	 */
	int[] rowCol = new int[2];

	/**
	 * Returns the pixel centre of the start cell, y first then x; with 32-pixel tiles, row 3 and
	 * column 5 give {112, 176}.
	 */
	public int[] getStartPos() {
		return new int[]{rowCol[0] * tileH + (tileH >> 1),
				rowCol[1] * tileW + (tileW >> 1)};
	}

	public int mapPhysicsLayer = 1;

	public int viewHeight = 480;
	public int viewWidth = 640;

	/**
	 * Negative coordinates return -1 because integer division truncates toward zero, so -5/32
	 * would otherwise give row 0.
	 */
	public int getRowInMap(int LogicY) {
		int row = LogicY / tileH;
		if (LogicY < 0)
			row = -1;
		return row;
	}

	public int getColInMap(int LogicX) {
		int col = LogicX / tileW;
		if (LogicX < 0)
			col = -1;
		return col;
	}

	/**
	 * Returns false if reading the map fails; a tileset that fails to load is logged and leaves
	 * its images slot null, so that layer is skipped when drawn.
	 */
	public boolean LoadMap(String path) {
		try {
			DataInputStream in = new DataInputStream(DeviceManager.device
					.getResourceAsStream("/Map/" + path + ".map"));
			tileW = in.readByte();
			tileH = in.readByte();
			tileWSize = in.readShort();
			tileHSize = in.readShort();
			mapName = in.readUTF();
			imgPath = new String[in.readByte()];
			for (int i = 0; i < imgPath.length; i++)
				this.imgPath[i] = in.readUTF();
			imageWSize = new short[imgPath.length];
			images = new Image[imgPath.length];
			for (int i = 0; i < imgPath.length; i++)
				try {
					images[i] = Image.createImage("/Map/" + this.imgPath[i] + ".png");
					imageWSize[i] = (short) (images[i].getWidth() / tileW);
				} catch (Exception e) {
					e.printStackTrace();
				}
			tileLayerSize = in.readByte();
			tileGroup = new short[tileLayerSize][][];

			for (int i = 0; i < tileLayerSize; i++) {
				tileGroup[i] = new short[tileHSize][tileWSize];

				LoadTileRLEValue(i, in);

			}
			in.close();

			// Example: screen width 640 and tileW 32 give 20*32+32 = 672, which already meets
			// 640+32; a width of 650 gives 672 < 682, so one more tile makes it 704.
			MAP_BI_W = (short) ((DeviceUtils.width / tileW) * tileW + tileW);
			MAP_BI_H = (short) ((DeviceUtils.height / tileH) * tileH + tileH);
			if (MAP_BI_W < DeviceUtils.width + tileW)
				MAP_BI_W += tileW;
			if (MAP_BI_H < DeviceUtils.height + tileH)
				MAP_BI_H += tileH;
			System.out.println(MAP_BI_W + "," + MAP_BI_H);
			mapBufferImage = Image.createImage(MAP_BI_W, MAP_BI_H);
			map_g = mapBufferImage.getGraphics();

			//最后必须加入	初始化摄像头
			ifUpdateBg = true;
			forceCam = true;
			camLimitX = 0; // 水平左边界
			// Right edge of the map in pixels; updateCamera keeps the camera one screen short of
			// it.
			camLimitW = tileWSize * tileW; // 水平右边界
			camLimitH = 0;
			mapLimitH = tileHSize * tileH;
			// Lowest camera y. A map shorter than the screen gives 0.
			camLimitH = mapLimitH - DeviceUtils.height - 1;
			camLimitH = Math.max(0, camLimitH);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Load Map:" + path + "  Err");
		}
		return false;
	}


	/**
	 * Needs a prior successful LoadMap, since it walks tileGroup and imgPath.
	 */
	public void dispose() {
		mapBufferImage = null;
		for (int i = 0; i < tileGroup.length; i++) {
			tileGroup[i] = null;
		}
		tileGroup = null;
		for (int i = 0; i < imgPath.length; i++) {
			images[i] = null;
			imageWSize[i] = 0;
		}
		images = null;
		imageWSize = null;
	}

	public void paint(int mx, int my, int screenAnchor) {
	}

	public static InGame game;
	public Sprite camer_focusSpr;

	//第一次调用 会比较耗时
	public void drawMapBuffreImage(Graphics g, int screenAnchor) {
		// The camera must be settled first, because drawBgFast derives the visible tile range from
		// camX and camY.
		updateCamera(true);//true--自动跟随人物
		try {
			// A drawing failure is only marked in GameStage.strmap and the frame goes on.
			drawBgFast(g);
		} catch (Exception e) {
			GameStage.strmap = GameStage.strmap + "err==================";
		}
	}


	/**
	 * Reads one unpacked short per cell in row-major order, as an alternative to the run-length
	 * form.
	 */
	public void LoadTileValue(int index, DataInputStream in) {
		for (int i = 0; i < tileHSize; i++) {
			for (int n = 0; n < tileWSize; n++) {
				try {
					tileGroup[index][i][n] = in.readShort();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * From the low bit up, each entry packs y flip, x flip, passage, an 8-bit tile id in bits 3 to
	 * 10, and a run count in the top five bits read as a signed value, so a count of zero or less
	 * writes no cells. Example: 0x0811 gives count 1, tile 2 and y flip only, stored as 2<<3|1 =
	 * 17.
	 */
	public void LoadTileRLEValue(int index, DataInputStream in) {

		try {
			int RLE_Len = in.readShort();
			int r = 0;
			int c = 0;
			for (int i = 0; i < RLE_Len; i++) {
				short yz_tileID = in.readShort();
				short count = 0;
				short tileID = 0;
				short passage = 0;
				short xfz = 0;
				short yfz = 0;
				tileID = (short) ((yz_tileID >> 3) & 0xFF);
				// Shifting left by 15, 14 or 13 moves bit 0, 1 or 2 into the short's sign bit, so
				// a negative result means the flag is set.
				short y = (short) (yz_tileID << 15);
				short x = (short) (yz_tileID << 14);
				passage = (short) (yz_tileID << 13);


				count = (short) (yz_tileID >> 11);

				if (passage < 0)
					passage = 1;
				else
					passage = 0;

				if (x < 0)
					xfz = 1;
				else
					xfz = 0;
				if (y < 0)
					yfz = 1;
				else
					yfz = 0;

				// The stored value drops the run count, keeping only the id and the flags.
				yz_tileID = (short) (tileID << 3 | passage << 2 | xfz << 1 | yfz);

				// 找出这些ID中的一个ID，由于判断图片是否加载的条件：tileGroup[index][r][c]!=-1 且 images!=null
				if (tileID == 0xFF) {
					yz_tileID = -1;
				}


				// Cells fill row-major; when a row is full, the run continues at column 0 of the
				// next row.
				while(count > 0) {
					if(c < tileWSize) {
						tileGroup[index][r][c] = yz_tileID;
						++c;
					}else if(c == tileWSize) {
						r++;
						c = 0;
						tileGroup[index][r][c] = yz_tileID;
						++c;
					}
					count--;
				}
				// The last run's value is also forced into the bottom-right cell.
				if (i == RLE_Len - 1) {
					tileGroup[index][tileHSize - 1][tileWSize - 1] = yz_tileID;
				}

				// The start position ends up as the last cell of the last startId run on mapLayer.
				if (index == mapLayer && tileID == startId) {
					rowCol[0] = r;
					rowCol[1] = c - 1;

					System.out.println(tileHSize+"//"+tileWSize+"x:" + rowCol[1] + "///y:" + rowCol[0]);
				}


			}


		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 使用RLE算法编码之后的数据绘制地图 :数据的ID和翻转信息放在了同一个数据内
	 */
	public void drawTiles(Graphics alayer, int startYR, int startXC, int startYR1, int startXC1, int Anchor) {

		// Draws rows startYR to startYR1 and columns startXC to startXC1, upper bounds exclusive,
		// with the first cell placed at (0,0) of alayer, subject to the anchor.
		for (int index = 0; index < tileLayerSize; index++) {
			int dx = 0;
			int dy = 0;
			Image tmpImage = images[index];
			for (int i = startYR; i < startYR1; i++) {
				for (int n = startXC; n < startXC1; n++) {
					if (tileGroup[index][i][n] != -1 && tmpImage != null) {


						short tileID = (short) (tileGroup[index][i][n] >> 3);
						short xfz = (short) (tileGroup[index][i][n] << 14);
						short yfz = (short) (tileGroup[index][i][n] << 15);


						if (xfz < 0)
							xfz = 1;
						else
							xfz = 0;
						if (yfz < 0)
							yfz = 1;
						else
							yfz = 0;


						// Example: 8 tiles per tileset row and tile id 19 give column 3, row 2, so
						// with 32-pixel tiles the source is at (96, 64).
						int widthid = tileID % imageWSize[index];
						int heightid = tileID / imageWSize[index];
						int cx = widthid * tileW;
						int cy = heightid * tileH;

						// Transform values follow MIDP Sprite: 2 is TRANS_MIRROR for an x flip, 1
						// is TRANS_MIRROR_ROT180 for a y flip, and 3 is TRANS_ROT180 for both.
						if (xfz == 0 && yfz == 0) {
							drawRegion(alayer, tmpImage, cx, cy, tileW, tileH, 0, dx, dy, Anchor);//有偏移方式
						} else if (xfz == 1 && yfz == 0) {
							drawRegion(alayer, tmpImage, cx, cy, tileW, tileH, 2, dx, dy, Anchor);//有偏移方式
						} else if (xfz == 0 && yfz == 1) {
							drawRegion(alayer, tmpImage, cx, cy, tileW, tileH, 1, dx, dy, Anchor);//有偏移方式
						} else if (xfz == 1 && yfz == 1) {
							drawRegion(alayer, tmpImage, cx, cy, tileW, tileH, 3, dx, dy, Anchor);//有偏移方式

						}

					}

					dx += tileW;
				}
				dx = 0;
				dy += tileH;
			}
		}
	}


	/**
	 * Returns true (blocked) for a column outside the map, a negative row, an empty cell, or a
	 * cell whose passage bit (bit 2) is set; only a filled cell with that bit clear is passable.
	 */
	public boolean getTileBlock(int layer, int row, int col) {
		boolean isBlock = true;
		if (col >= 0 && col < tileWSize && row >= 0 && tileGroup[layer][row][col] != -1) {
			short blockType = (short) (tileGroup[layer][row][col] << 13);

			if(blockType < 0)
				blockType = 1;
			if (blockType != 1) {
				isBlock = false;
			}
		}
		return isBlock;
	}


	/**
	 * 内存绘制地图图像
	 *
	 * @param ag
	 */
	public void drawBgFast(Graphics ag) {
		// Visible tile range, inclusive, from the camera position and the screen size.
		int currX0 = camX / tileW;
		int currY0 = camY / tileH;
		int currX1 = (camX + DeviceUtils.width) / tileW;
		int currY1 = (camY + DeviceUtils.height) / tileH;

		// Clamping at the right, left or top edge also sets ifUpdateBg, so the whole range is
		// repainted that frame.
		if (currX1 >= tileWSize) {
			currX1 = tileWSize - 1;
			ifUpdateBg = true;
		}
		// A bottom index equal to tileHSize is kept; drawBgPart skips rows at or past tileHSize.
		if (currY1 > tileHSize) {
			currY1 = tileHSize - 1;
		}
		if (currX0 < 0) {
			currX0 = 0;
			ifUpdateBg = true;
		}
		if (currY0 < 0) {
			currY0 = 0;
			ifUpdateBg = true;
		}

		if (ifUpdateBg) {
			ifUpdateBg = false;
			drawBgPart(currX0, currY0, currX1, currY1);
			prevX0 = currX0;
			prevY0 = currY0;
			prevX1 = currX1;
			prevY1 = currY1;
		} else {
			// Only newly exposed columns are drawn: a move left, where both edges shrink or stay,
			// needs currX0 to prevX0-1, otherwise prevX1+1 to currX1; the row block below does the
			// same vertically.
			if (prevX0 != currX0 || prevX1 != currX1) {
				int a;
				int b;
				if (prevX0 >= currX0 && prevX1 >= currX1) {
					a = currX0;
					b = prevX0 - 1;
				} else {
					a = prevX1 + 1;
					b = currX1;
				}
				drawBgPart(a, currY0, b, currY1);
				prevX0 = currX0;
				prevX1 = currX1;
			}
			if (prevY0 != currY0 || prevY1 != currY1) {
				int a;
				int b;
				if (prevY0 >= currY0 && prevY1 >= currY1) {
					a = currY0;
					b = prevY0 - 1;
				} else {
					a = prevY1 + 1;
					b = currY1;
				}
				drawBgPart(currX0, a, currX1, b);
				prevY0 = currY0;
				prevY1 = currY1;
			}
		}


		// Screen corners mapped into the ring buffer; when an end offset is not past its start,
		// the window wraps and is copied in two or four pieces. Example: buffer 672 wide, screen
		// 640 and camX 100 give mx0 100 and mx1 68, so 572 pixels come from x 100 and 68 from x 0,
		// placed at screen x 572.
		int mx0 = camX % MAP_BI_W;
		int my0 = camY % MAP_BI_H;
		int mx1 = (camX + DeviceUtils.width) % MAP_BI_W;
		int my1 = (camY + DeviceUtils.height) % MAP_BI_H;

		if (mx1 > mx0) {
			if (my1 > my0) {
				/*  __________________
				 *  |      ____      |
				 *  |      |  |      |
				 *  |      |__|      |
				 *  |________________|
				 */
				copyFromBgImage(ag, mx0, my0,
						DeviceUtils.width, DeviceUtils.height, 0, 0);
			} else {
				/*  _________________
				 *  |  ____________ |
				 *  |  |         | |
				 *  |__|_________|_|
				 *  |__|_________|_|
				 */
				copyFromBgImage(ag, mx0, my0,
						DeviceUtils.width, DeviceUtils.height - my1, 0, 0);
				copyFromBgImage(ag, mx0, 0,
						DeviceUtils.width, my1, 0, DeviceUtils.height + 0 - my1);

			}
		} else {
			if (my1 > my0) {
				/*  ________________
				 *  |_______| |_____|
				 *  |       | |     |
				 *  |_______|_|_____|
				 */
				copyFromBgImage(ag, mx0, my0,
						DeviceUtils.width - mx1, DeviceUtils.height, 0, 0);
				copyFromBgImage(ag, 0, my0,
						mx1, DeviceUtils.height, DeviceUtils.width - mx1, 0);
			} else {
				/*  __________________
				 *  |_______| |_____|
				 *  |   |   | |  |  |
				 *  |___|___|_|__|__|
				 *  |___|___|_|__|__|
				 */
				copyFromBgImage(ag, mx0, my0,
						DeviceUtils.width - mx1, DeviceUtils.height - my1, 0, 0);
				copyFromBgImage(ag, mx0, 0,
						DeviceUtils.width - mx1, my1, 0, DeviceUtils.height + 0 - my1);


				copyFromBgImage(ag, 0, my0,
						mx1, DeviceUtils.height - my1, DeviceUtils.width - mx1, 0);
				copyFromBgImage(ag, 0, 0,
						mx1, my1, DeviceUtils.width - mx1, DeviceUtils.height + 0 - my1);


			}
		}
	}

	/**
	 * Paints tiles in columns sx0..sx1 and rows sy0..sy1, both inclusive, into the ring buffer at
	 * tileW*column mod MAP_BI_W and tileH*row mod MAP_BI_H; layers go in order, so later layers
	 * cover earlier ones.
	 */
	private void drawBgPart(int sx0, int sy0, int sx1, int sy1) {
		int dx0 = tileW * sx0 % MAP_BI_W;
		int dx, dy;
		int tid;
		int sx, sy;
		//绘制层(counts)//
		for (int j = 0; j < tileLayerSize; j++) {
			for (int k = sy0; k <= sy1; k++) {

				if (k >= tileHSize)
					continue;

				dx = dx0;
				dy = tileH * k % MAP_BI_H;
				if (dy >= MAP_BI_H) {
					dy -= MAP_BI_H;
				}
				for (int i = sx0; i <= sx1; i++) {
					// i--列 k--行
					tid = tileGroup[j][k][i];

					if (tid != -1 && images[j] != null) {

						short tileID = (short) (tid >> 3);
						short xfz = (short) (tid << 14);
						short yfz = (short) (tid << 15);


						if (xfz < 0)
							xfz = 1;
						else
							xfz = 0;
						if (yfz < 0)
							yfz = 1;
						else
							yfz = 0;


						//imageWSize 为每张图片一行的图块数
						int widthid = tileID % imageWSize[j];
						int heightid = tileID / imageWSize[j];
						//图块在图片中的 x y 坐标 从0开始
						sx = widthid * tileW;
						sy = heightid * tileH;
						// A failing draw logs the layer, tile id and cell value, then moves on to
						// the next cell.
						try {
							if (xfz == 0 && yfz == 0) {
								drawRegion(map_g, images[j], sx, sy, tileW, tileH, 0, dx, dy, 0);//有偏移方式
							} else if (xfz == 1 && yfz == 0) {
								drawRegion(map_g, images[j], sx, sy, tileW, tileH, 2, dx, dy, 0);//有偏移方式
							} else if (xfz == 0 && yfz == 1) {
								drawRegion(map_g, images[j], sx, sy, tileW, tileH, 1, dx, dy, 0);//有偏移方式
							} else if (xfz == 1 && yfz == 1) {
								drawRegion(map_g, images[j], sx, sy, tileW, tileH, 3, dx, dy, 0);//有偏移方式

							}
						} catch (Exception e) {
							System.out.println(j + "," + tileID + "," + tid);
						}

					}
					dx = dx + tileW; //dy不变

					//dx限制
					if (dx >= MAP_BI_W) {
						// Wraps to the buffer's left edge; since dx starts tile-aligned and
						// MAP_BI_W is a multiple of tileW, it lands exactly on 0.
						dx -= MAP_BI_W;
					}
				}
			}
		}
	}

	public void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int trans, int dx, int dy, int Anchor) {
		g.drawRegion(img, sx, sy, w, h, trans, dx, dy, Anchor);
	}

	private void copyFromBgImage(Graphics g, int x1, int y1, int w, int h, int x2, int y2) {
		g.drawRegion(mapBufferImage, x1, y1, w, h, 0, x2, y2, 0);
	}

	/**
	 * Clamps v into the range, swapping the bounds if they are given in reverse: limit(5, 10, 0)
	 * gives 5, and limit(-3, 0, 10) gives 0.
	 */
	public static int limit(int v, int min, int max) {
		int result = 0;
		if (min > max) {
			int t = min;
			min = max;
			max = t;
		}
		if (v <= max) {
			if (v < min) {
				result = min;
			} else {
				result = v;
			}
		} else {
			result = max;
		}
		return result;
	}

	boolean forceCam = true;

	/**
	 * Needs game, with its player, and camer_focusSpr set. Following the player centres the camera
	 * on half of game.vWidth horizontally and places the player 160 pixels below its top edge,
	 * then clamps to the map. With followPlayer false, the existing destCamX and destCamY are
	 * applied unchanged.
	 */
	public void updateCamera(boolean followPlayer) {
		if (followPlayer) {
			destCamX = game.player.posX - (game.vWidth >> 1);
			destCamY = game.player.posY - 160;

			destCamX = limit(destCamX, camLimitX, camLimitW - DeviceUtils.width - 1);
			destCamY = limit(destCamY, 0, camLimitH);
		}

		//oldDATA 赋值以较少运算次数
		camX = destCamX;
		camY = destCamY;
		// mapX and mapY are the camera offset negated and cut to 16 bits.
		mapX = (short) -camX;
		mapY = (short) -camY;

		int j = camer_focusSpr.curCol;
		int i = camer_focusSpr.curRow;
		// The tile id is the cell value shifted right by 3; an empty cell (-1) shifts to -1, which
		// is also non-zero.
		int id = tileGroup[mapLayer][i][j] >> 3;

		if (id != 0) {
			// Records the cell only when the focus sprite reaches a new one, bumping its step
			// count once per new cell.
			if (oldDATA[0] != j || oldDATA[1] != i) {
				oldDATA[0] = j;
				oldDATA[1] = i;
				oldDATA[2] = id;
				//地图触发点对象坐标x,y
				oldDATA[3] = (tileW * j + (tileW>>1));
				oldDATA[4] = (tileH * i + (tileH>>1));
				camer_focusSpr.step++;
			}
		}
	}


}
