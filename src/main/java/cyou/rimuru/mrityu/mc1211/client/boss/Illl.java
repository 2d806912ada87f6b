/*
 * Draws a boss-fight HUD for the local player: a hotbar frame with up to four slots and an
 * optional offhand slot, health and food or air bars with number readouts, damage popups, the held
 * item's name, status-effect icons, a top indicator, an input panel, toasts, banners and a
 * separate crosshair. Most shapes go through drawQuad, which packs a shader mode, flags and
 * parameters into the vertex color and texture coordinates of one quad on BAR_LAYER. Motion from
 * frame to frame lives in static EasedValue springs and timestamps that render and renderCrosshair
 * share. Timing and values come from FightHudState, InputPanelState, llI1 and ClientHealthPool.
 * Text and numeric constants come from accessor methods, one per index, that run a decoding
 * bootstrap once and cache the result in Linkage cells.
 */
package cyou.rimuru.mrityu.mc1211.client.boss;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import cyou.rimuru.mrityu.mc1211.Il1lI.GuiBlendMode;
import cyou.rimuru.mrityu.mc1211.Il1lI.I1l1I;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudShatter;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudGlow;
import cyou.rimuru.mrityu.mc1211.Il1lI.PanelResultOverlay;
import cyou.rimuru.mrityu.mc1211.Il1lI.ModSounds;
import cyou.rimuru.mrityu.mc1211.Il1lI.GuiLayers;
import cyou.rimuru.mrityu.mc1211.Il1lI.GuiLayer;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudBlit;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudText;
import cyou.rimuru.mrityu.mc1211.Il1lI.HudCollections;
import cyou.rimuru.mrityu.mc1211.boss.AttackLengths;
import cyou.rimuru.rimulib.mc1211.client.api.SoundApi;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

public final class Illl {
	/**
	 * Texture passed to every drawQuad blit. Its namespace and path come from the cached constant
	 * accessors, so initializing the class runs those lookups first.
	 */
	private static final ResourceLocation BAR_TEXTURE = ResourceLocation.fromNamespaceAndPath(
		stringValue0(),
		stringValue1()
	);

	/**
	 * Layer that drawQuad draws on: textured quads with their own vertex and fragment shaders,
	 * translucent blending and no depth writes. The POSITION_TEX_COLOR format lets the color and
	 * UV channels carry shader parameters.
	 */
	private static final GuiLayer BAR_LAYER = GuiLayers.register(
		GuiLayer.builder(GuiLayers.GUI_QUADS, GuiLayers.NO_DEPTH_WRITE)
			.withLocation(ResourceLocation.fromNamespaceAndPath(stringValue6(), stringValue7()))
			.withVertexShader(ResourceLocation.fromNamespaceAndPath(stringValue4(), stringValue5()))
			.withFragmentShader(ResourceLocation.fromNamespaceAndPath(stringValue2(), stringValue3()))
			.withBlend(GuiBlendMode.TRANSLUCENT)
			.withFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
			.build()
);

	/**
	 * Public variant of the same quad layer, with depth writes turned off through withDepthWrite
	 * rather than the builder flag. No method in this class draws with it.
	 */
	public static final GuiLayer BAR_LAYER_OVERLAY = GuiLayers.register(
		GuiLayer.builder(GuiLayers.GUI_QUADS)
			.withLocation(ResourceLocation.fromNamespaceAndPath(stringValue12(), stringValue13()))
			.withVertexShader(ResourceLocation.fromNamespaceAndPath(stringValue10(), stringValue11()))
			.withFragmentShader(ResourceLocation.fromNamespaceAndPath(stringValue8(), stringValue9()))
			.withBlend(GuiBlendMode.TRANSLUCENT)
			.withDepthWrite(false)
			.withFormat(DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS)
			.build()
);

	private static final int CONST_0 = 0;
	private static final int CONST_3 = 3;
	private static final int CONST_4 = 4;
	private static final int CONST_5 = 5;
	private static final int CONST_6 = 6;
	private static final int CONST_7 = 7;
	private static final int CONST_9 = 9;
	private static final int CONST_11 = 11;
	private static final int CONST_12 = 12;
	private static final int CONST_14 = 14;

	/**
	 * Palette colors in 0xRRGGBB form with no alpha. Callers add alpha through withAlpha, or make
	 * a color opaque by OR-ing 0xFF000000.
	 */
	public static final int COLOR_HIGH = 0xfffaf0;
	public static final int COLOR_GOLD = 0xffe3a0;
	public static final int COLOR_YELLOW = 0xfff0b8;
	public static final int COLOR_WARM_GOLD = 0xf0c860;
	public static final int COLOR_DEEP_GOLD = 0xd1a548;
	public static final int COLOR_BRONZE = 0x8a6024;
	public static final int COLOR_BROWN = 0x4a3010;
	public static final int COLOR_FROST = 0xf2f5f9;
	public static final int COLOR_LIGHT_GRAY = 0xc6ccd6;
	public static final int COLOR_GRAY = 0x8b94a3;
	public static final int COLOR_DARK_GRAY = 0x474e5b;
	public static final int COLOR_PALE = 0xe4e8ee;
	public static final int COLOR_SILVER = 0xb4bac6;
	public static final int COLOR_BLACK_DIM = 0x0b0c10;
	/**
	 * The 16, 32 and 48 values match the flag bits that drawQuad places in bits 4 and 5 of the
	 * alpha byte; 48 sets both bits.
	 */
	public static final int FLAG_ZERO = 0;
	public static final int FLAG_16 = 16;
	public static final int FLAG_32 = 32;
	public static final int FLAG_48 = 48;
	public static final int FLAG_8 = 8;
	public static final int FLAG_ZERO_ALT = 0;
	public static final int FLAG_1 = 1;
	public static final int FLAG_2 = 2;

	/**
	 * Hotbar layout in GUI pixels. Each 26-pixel slot sits on a 28-pixel pitch, which leaves a
	 * 2-pixel gap, inside a 34-pixel-tall frame. A 157-pixel health and food column sits to the
	 * right, after a 9-pixel gap and before 6 pixels of end padding.
	 */
	private static final float SLOT_SIZE = 26f;
	private static final float SLOT_STEP = 28f;
	private static final float BAR_HEIGHT_FRAME = 34f;
	private static final float PADDING_SMALL = 4f;
	private static final float SLOT_BAR_GAP = 9f;
	private static final float BAR_END_PADDING = 6f;
	private static final float BAR_WIDTH = 157f;

	/**
	 * Shader mode that drawQuad receives for the hotbar frame.
	 */
	private static final int TYPE_HOTBAR_FRAME = 14;
	private static final int UNUSED_18A = 18;
	private static final int UNUSED_26 = 26;
	private static final int UNUSED_18B = 18;
	/**
	 * Dark fill drawn behind both the health bar and the food bar.
	 */
	private static final int COLOR_BAR_BG = 0x161920;

	private Illl() {
	}

	/**
	 * Overall HUD visibility. It eases toward 1 while FightHudState.hudVisible holds and toward 0
	 * otherwise, and fadeIn returns its value while the HUD is hidden.
	 */
	private static final HudMotion.EasedValue fadeSpring = new HudMotion.EasedValue(0.10f);
	/**
	 * One spring per slot for each of three things: x position, intro bounce and selection weight.
	 * Each spring is built with the rate given here.
	 */
	private static final HudMotion.EasedValue[] slotSprings = newSprings(4, 0.11f);
	private static final HudMotion.EasedValue[] slotBounceSprings = newSprings(4, 0.12f);
	private static final HudMotion.EasedValue[] slotSelectSprings = newSprings(4, 0.05f);
	/**
	 * Selection flash per slot. It is set to 1 when a slot becomes selected, and renderHud decays
	 * it every frame.
	 */
	private static final float[] slotSelectGlow = new float[4];
	private static final HudMotion.EasedValue selectedSlotSpring = new HudMotion.EasedValue(0.06f);
	private static final HudMotion.EasedValue hotbarWidthSpring = new HudMotion.EasedValue(0.11f);
	private static final HudMotion.EasedValue healthFillSpring = new HudMotion.EasedValue(0.04f);
	private static final HudMotion.EasedValue hungerSpring = new HudMotion.EasedValue(0.08f);
	private static final HudMotion.EasedValue crosshairSpring = new HudMotion.EasedValue(0.06f);
	/**
	 * Number of slots actually drawn. It lags FightHudState.slotCount() while a removal shatter
	 * plays, and the shatter's completion callback brings it up to date.
	 */
	private static int visibleSlots = 4;
	/**
	 * Stays true from the start of a shatter until its callback runs, so renderHud neither starts
	 * a second shatter nor adds slots in the meantime.
	 */
	private static boolean slotsAnimating;
	/**
	 * -1 means there was no previous frame, so the first frame does not flash a slot.
	 */
	private static int lastSelectedSlot = -1;
	/**
	 * ghostHealth is the trailing health ratio drawn in bronze behind the live fill after damage.
	 * A negative lastHealth marks the pair as not yet seeded, and ghostHealthUntil is the time in
	 * millis until which the trail holds still.
	 */
	private static float ghostHealth = 1f;
	private static float lastHealth = -1f;
	private static long ghostHealthUntil;
	/**
	 * Start time of the crosshair shake; resetShake moves it to the current time.
	 */
	private static long shakeStartMillis = longValue14();
	/**
	 * Labels for the four input-panel buttons, in the same order as the positions built in
	 * drawPanel.
	 */
	private static final String[] BUTTON_LABELS = {stringValue15(), stringValue16(), stringValue17(), stringValue18()};

	/**
	 * Builds count separate springs that all share one rate, so each slot moves on its own.
	 */
	private static HudMotion.EasedValue[] newSprings(int count, float stiffness) {
		HudMotion.EasedValue[] springs = new HudMotion.EasedValue[count];
		for (int index = 0; index < count; index++) {
			springs[index] = new HudMotion.EasedValue(stiffness);
		}
		return springs;
	}

	public static void tick() {
	}

	static void resetShake() {
		// Restarts the 260 ms crosshair shake decay that renderCrosshair computes from this time.
		shakeStartMillis = Util.getMillis();
	}

	/**
	 * Maps a ratio from 0 to 1 onto a step from 0 to 15 that fits a color channel. For example,
	 * 0.5 gives round(7.5) = 8, and values outside the range are clamped.
	 */
	private static int lightLevel(float ratio) {
		return Mth.clamp(Math.round(ratio * 15f), 0, 15);
	}

	/**
	 * Eased entry for an element that starts delay seconds after the HUD became visible and takes
	 * 0.55 s. progress runs from 1 to 0, and the result is 1 - progress³. With delay 0.1, at 0.375
	 * s the ratio is 0.275/0.55 = 0.5, which leaves progress at 0.5 and gives 0.875. While the HUD
	 * is hidden, every element follows the shared fade spring instead, so all of them fade out
	 * together.
	 */
	private static float fadeIn(float delay) {
		if (!FightHudState.hudVisible) {
			return fadeSpring.value;
		}
		float progress = 1f - Mth.clamp((
			((Util.getMillis() - FightHudState.hudVisibleSince) / 1000f) - delay
		) / 0.55f, 0f, 1f);
		return 1f - progress * progress * progress;
	}

	// The shader mode and flags travel in the alpha byte of the vertex color.
	static void drawQuad(
		GuiGraphics graphics,
		int type,
		int flags,
		float x,
		float y,
		float width,
		float height,
		float u,
		float v,
		int red,
		int green,
		int blue
	) {
		// The pixel size is rounded to at least 1, and the pose is then scaled by width/w, so a
		// fractional size still covers exactly width×height. For example, 26.4 becomes w = 26 with
		// a scale of about 1.015.
		int w = Math.max(1, Math.round(width));
		int h = Math.max(1, Math.round(height));
		// u and v are clamped to 0..1 and quantized to 12 bits (0..4095). That is why callers pass
		// a pixel count as value/4095, so that it comes back as a whole number.
		int texU = Math.round(Mth.clamp(u, 0f, 1f) * (float) 0xFFF);
		int texV = Math.round(Mth.clamp(v, 0f, 1f) * (float) 0xFFF);
		// The alpha byte is 0x80 | flags | type, with the type in the low nibble and the flags in
		// bits 4 and 5; type 12 with flag 16 gives 0x9C. Each color channel is clamped to 0..255
		// so that a large value cannot spill into the next channel.
		int color = (0x80 | flags | type) << 24
			| Mth.clamp(red, 0, 255) << 16
			| Mth.clamp(green, 0, 255) << 8
			| Mth.clamp(blue, 0, 255);
		// Pushing and popping the pose keeps the translate and scale local to this one quad.
		PoseStack stack = graphics.pose();
		stack.pushPose();
		stack.translate(x, y, 0f);
		stack.scale(width / w, height / h, 1f);
		HudBlit.blit(
			graphics, BAR_LAYER, BAR_TEXTURE, 0, 0, (float) texU * w, (float) texV * h, w, h, w, h, color
		);
		stack.popPose();
	}

	public static void drawSoftBar(
		GuiGraphics graphics,
		float x,
		float y,
		float width,
		float height,
		int red,
		int green,
		float glow,
		float alpha,
		float strength
	) {
		// A near-zero strength or a non-positive alpha draws nothing.
		if (strength <= 0.004f || alpha <= 0f) {
			return;
		}
		// The height is rounded to whole pixels before it is sent, because v carries it as h/4095;
		// a 12-pixel bar becomes texV 12.
		float h = Math.max(1, Math.round(height));
		// Mode 9. The red argument goes into the flag bits, strength into the red channel, glow×8
		// into green and the green argument into blue. u carries alpha: 0 when fully opaque,
		// otherwise at least 1/4095, so a faint bar never rounds down to the opaque code 0.
		drawQuad(
			graphics,
			9,
			red,
			x,
			y,
			width,
			h,
			alpha >= 0.999f ? 0f : Math.max(alpha, 0.00024420026f),
			h / 4095f,
			Math.round(strength * 255f),
			Math.round(glow * 8f),
			green
		);
	}

	public static void drawGlowOrb(
		GuiGraphics graphics,
		float x,
		float y,
		float size,
		float angle,
		float spread,
		int red,
		int green,
		float strength
	) {
		if (strength <= 0.02f) {
			return;
		}
		// The diameter is twice the size, rounded, and at least 4 px; size 15 gives 30. The quad
		// is centered on (x, y).
		float d = Math.max(4f, Math.round(size * 2f));
		// Mode 5. The green argument goes into the flag bits and only the fractional turn of angle
		// goes into u; -1.25 becomes 0.75. v carries the diameter, red the strength step, green
		// the spread, and blue the red argument.
		drawQuad(
			graphics,
			5,
			green,
			x - d / 2f,
			y - d / 2f,
			d,
			d,
			angle - (float) Math.floor(angle),
			d / 4095f,
			lightLevel(strength),
			Math.round(Mth.clamp(spread, 0f, 1f) * 255f),
			red
		);
	}

	public static void drawSpark(
		GuiGraphics graphics, float x, float y, float size, float phase, float ratio, int color, float strength
	) {
		if (strength <= 0.02f) {
			return;
		}
		// The diameter is size rounded, with a minimum of 5 px. Only the fractional part of ratio
		// is sent; 2.3 gives round(0.3×255) = 77.
		float d = Math.max(5f, Math.round(size));
		float frac = ratio - (float) Math.floor(ratio);
		// Mode 6 with no flags: phase in u, diameter in v, strength step in red, the ratio
		// fraction in green and color, clamped to 0..255, in blue.
		drawQuad(
			graphics,
			6,
			0,
			x - d / 2f,
			y - d / 2f,
			d,
			d,
			phase,
			d / 4095f,
			lightLevel(strength),
			Math.round(frac * 255f),
			color
		);
	}

	public static void drawPulse(
		GuiGraphics graphics, float x, float y, float width, float height, float spread, float phase, float strength
	) {
		// Skips the draw when it would be invisible or when the spread is zero or negative.
		if (strength <= 0.02f || spread <= 0f) {
			return;
		}
		float frac = phase - (float) Math.floor(phase);
		// Mode 0, with the height in v, the strength step in red, the spread in green and the
		// fractional phase in blue.
		drawQuad(
			graphics,
			0,
			0,
			x,
			y,
			width,
			height,
			0f,
			Math.round(height) / 4095f,
			lightLevel(strength),
			Math.round(Mth.clamp(spread, 0f, 1f) * 255f),
			Math.round(frac * 255f)
		);
	}

	/**
	 * Ratio of a pixel scale of one unit per 180 framebuffer rows (at least 1) to the GUI scale. A
	 * 1080-row framebuffer at GUI scale 3 gives 6/3 = 2.
	 */
	public static float guiScaleFactor(GuiGraphics graphics) {
		Minecraft mc = Minecraft.getInstance();
		return (float) Math.max(1, Math.round((float) mc.getMainRenderTarget().height / 180f))
			/ (float) mc.getWindow().getGuiScale();
	}

	public static void drawBorder(GuiGraphics graphics, float x, float y, float width, float height, float alpha) {
		if (alpha <= 0.01f) {
			return;
		}
		// Builds a bevel. The whole rectangle is filled deep gold, then the inner left and right
		// columns, then the top and bottom rows are painted over it. Later fills cover earlier
		// ones, so the corners end up in the top and bottom colors.
		HudText.fillRect(graphics, x, y, width, height, withAlpha(COLOR_DEEP_GOLD, alpha));
		HudText.fillRect(graphics, x, y + 1f, 1f, height - 2f, withAlpha(COLOR_WARM_GOLD, alpha));
		HudText.fillRect(
			graphics, x + width - 1f, y + 1f, 1f, height - 2f, withAlpha(COLOR_BRONZE, alpha)
		);
		HudText.fillRect(graphics, x, y, width, 1f, withAlpha(COLOR_YELLOW, alpha));
		HudText.fillRect(graphics, x, y + height - 1f, width, 1f, withAlpha(COLOR_BROWN, alpha));
	}

	public static void drawInsetBorder(
		GuiGraphics graphics,
		float x,
		float y,
		float width,
		float height,
		int top,
		int bottom,
		float alpha
	) {
		// The top and left edges take the top color and the bottom and right edges take the bottom
		// color; swapping the two colors swaps a raised look for a pressed one.
		HudText.fillRect(graphics, x, y, width, 1f, withAlpha(top, alpha));
		HudText.fillRect(graphics, x, y + 1f, 1f, height - 1f, withAlpha(top, alpha));
		HudText.fillRect(
			graphics, x + 1f, y + height - 1f, width - 1f, 1f, withAlpha(bottom, alpha)
		);
		HudText.fillRect(
			graphics, x + width - 1f, y + 1f, 1f, height - 2f, withAlpha(bottom, alpha)
		);
	}

	public static float drawCenteredText(
		GuiGraphics graphics,
		HudText.Face font,
		String text,
		float x,
		float y,
		float ax,
		float ay,
		float scale,
		int color,
		float glow
	) {
		// Returns 0 without drawing when glow is near zero; otherwise it returns whatever
		// HudText.drawText returns.
		if (glow <= 0.01f) {
			return 0f;
		}
		// The fill is forced opaque by OR-ing in -16777216 (0xFF000000). The second color,
		// -16053232, is an opaque COLOR_BLACK_DIM, and glow serves as the fade amount.
		return HudText.drawText(
			graphics,
			font,
			text,
			x,
			y,
			ax,
			ay,
			scale,
			HudText.Paint.solid(-16777216 | color),
			glow,
			-16053232,
			1f
		);
	}

	private static void drawText(
		GuiGraphics graphics,
		HudText.Face font,
		String text,
		int x,
		int y,
		float scale,
		int color,
		float alpha,
		float shadow
	) {
		// Passes the anchor pair 0 and 1 in the ax and ay slots that drawCenteredText lets callers
		// choose.
		HudText.drawText(
			graphics,
			font,
			text,
			x,
			y,
			0f,
			1f,
			scale,
			HudText.Paint.solid(0xFF000000 | color),
			alpha,
			-16053232,
			shadow
		);
	}

	private static int textWidth(GuiGraphics graphics, HudText.Face font, String text, float scale) {
		// The width is rounded up, so integer layout built from it never overlaps the next piece
		// of text.
		return (int) Math.ceil(HudText.width(graphics, font, text, 1f, scale));
	}

	// Digits are centered in a fixed-width cell so the number does not jitter as it changes.
	private static int drawDigits(
		GuiGraphics graphics,
		HudText.Face font,
		String text,
		int x,
		int y,
		int color,
		float scale,
		float alpha
	) {
		// The cell width is measured once from a fixed reference string. The return value is the
		// total advance, which callers use to place what follows; three digits with a cell 7 px
		// wide return 21.
		int digitWidth = textWidth(graphics, font, stringValue19(), 0f);
		int cursorX = x;
		for (int index = 0; index < text.length(); index++) {
			String ch = text.substring(index, index + 1);
			int charWidth = textWidth(graphics, font, ch, 0f);
			boolean digit = Character.isDigit(text.charAt(index));
			// Arguments fill drawText's scale, color, alpha and shadow slots in order: 0 as the
			// scale, then the color, then this method's scale in the alpha slot and its alpha in
			// the shadow slot.
			drawText(
				graphics,
				font,
				ch,
				digit ? cursorX + (digitWidth - charWidth) / 2 : cursorX,
				y,
				0f,
				color,
				scale,
				alpha
			);
			cursorX += digit ? digitWidth : charWidth;
		}
		return cursorX - x;
	}

	public static void drawHealthReadout(
		GuiGraphics graphics,
		int x,
		int y,
		long value,
		boolean hardcore,
		I1l1I status,
		float time,
		long millis,
		float scale
	) {
		// Nothing is drawn when the fade passed as scale is near zero.
		if (scale <= 0.01f) {
			return;
		}
		float uiScale = HudText.guiScale(graphics);
		// A pixel step of half the GUI scale, at least 1, which fills the last drawText argument
		// for the label.
		float max = Math.max(1f, Math.round(uiScale * 0.5f));
		int textW = drawDigits(
			graphics,
			HudText.Face.do_,
			String.format(Locale.ROOT, stringValue20(), value),
			x,
			y,
			hardcore ? COLOR_HIGH : COLOR_WARM_GOLD,
			scale,
			uiScale
		);
		// Only the alternate-health path passes a status. Without one, or when it is disabled,
		// only the number is drawn.
		if (status == null || !status.enabled()) {
			return;
		}
		// remaining is in ticks. flashing marks a full row of nine pips whose timer has run out
		// while status.third() is positive. pulse climbs from 0, twenty ticks before pulseTick, to
		// 1 at pulseTick, so the filled pips sweep left to right; a pulse of 0.5 lights round(4.5)
		// = 5 pips.
		float remaining = status.timerEnd() - time;
		int hunger = status.pips();
		int flashing = hunger >= 9 && remaining <= 0f && status.third() > 0 ? 1 : 0;
		float pulse = status.pulseTick() > 0 ? 1f - Math.max(0f, status.pulseTick() - time) / 20f : 0f;
		// While flashing, pulseOn blinks all pips together on a millisecond cycle set by two
		// cached constants.
		int pulseOn = flashing != 0 && (millis / longValue21()) % longValue22() == 0L ? 1 : 0;
		int labelX = x + textW + 3;
		// While the timer runs, the label is the remaining time in whole seconds, rounded up,
		// followed by a suffix; 35 ticks gives ceil(1.75) = 2. Once the timer ends, the label is a
		// prefix followed by status.third().
		String s = remaining > 0f
			? (int) Math.ceil(remaining / 20f) + stringValue23()
			: stringValue24() + status.third();
		drawText(
			graphics,
			HudText.Face.for_,
			s,
			labelX,
			y,
			0f,
			remaining > 0f ? COLOR_LIGHT_GRAY : flashing != 0 ? COLOR_HIGH : COLOR_WARM_GOLD,
			scale,
			max
		);
		// The pips start 3 px after the width of a fixed reference label rather than the current
		// one, so they stay in place as the label changes. The pip row sits 6 px above y.
		int pipX = labelX + textWidth(graphics, HudText.Face.for_, stringValue25(), 0f) + 3;
		int pipY = y - 6;
		int filled = Math.round(pulse * 9f);
		// Nine pips on a 4-pixel pitch, each 3 px wide, made of a 2-pixel top and a 1-pixel
		// bottom. Pips below the hunger count are lit. Pips under the pulse sweep, or all of them
		// while blinking, turn white over deep gold.
		for (int pip = 0; pip < 9; pip++) {
			int onPip = pip < hunger ? 1 : 0;
			int topColor = onPip != 0 ? COLOR_WARM_GOLD : COLOR_DARK_GRAY;
			int bottomColor = onPip != 0 ? COLOR_BRONZE : COLOR_BLACK_DIM;
			if (pip < filled || pulseOn != 0) {
				topColor = COLOR_HIGH;
				bottomColor = COLOR_DEEP_GOLD;
			}
			HudText.fillRect(graphics, pipX + pip * 4, pipY, 3f, 2f, withAlpha(topColor, scale));
			HudText.fillRect(graphics, pipX + pip * 4, pipY + 2, 3f, 1f, withAlpha(bottomColor, scale));
		}
	}

	private static void drawAbsorptionBar(
		GuiGraphics graphics, int x, int y, int width, float ratio, float alpha
	) {
		// Reads the alternate status directly and draws nothing unless it is enabled, has
		// absorption and its timer is still running.
		I1l1I status = llI1.getState();
		float remaining = status.absorptionEnd() - llI1.elapsedTicks();
		if (!status.enabled() || status.absorption() <= 0 || remaining <= 0f) {
			return;
		}
		// The segment starts at the health fill and extends by absorption/4000 of the width,
		// capped at the bar's end. Width 157, ratio 0.5 and absorption 800 span x+79 to x+110. Its
		// alpha rises from 0.3 toward 0.7 as the remaining time nears 60 ticks or more.
		int x1 = x + Math.round(width * Mth.clamp(ratio, 0f, 1f));
		int x2 = x + Math.round(width * Mth.clamp(ratio + status.absorption() / 4000f, 0f, 1f));
		// Passed as clip x2 and left x1, so the segment is cut off exactly at its own right end.
		fillRect(
			graphics,
			x2,
			x1,
			y,
			x2 - x1,
			7,
			COLOR_GOLD,
			alpha * (0.3f + 0.4f * Mth.clamp(remaining / 60f, 0f, 1f))
		);
	}

	// Fills a rectangle starting at y (horizontally) whose right edge is clipped to x.
	private static void fillRect(
		GuiGraphics graphics, int x, int y, int top, int width, int height, int color, float alpha
	) {
		// The width is trimmed so nothing passes the clip. An empty result, a non-positive height
		// or a near-zero alpha draws nothing. renderHud passes a clip that moves right as the bars
		// fade in, which reveals them from left to right.
		int right = Math.min(y + width, x);
		if (right <= y || height <= 0 || alpha <= 0.004f) {
			return;
		}
		HudText.fillRect(graphics, y, top, right - y, height, withAlpha(color, alpha));
	}

	private static void fillFramed(
		GuiGraphics graphics,
		int x,
		int y,
		int top,
		int width,
		int height,
		int topColor,
		int bottomColor,
		int sideColor
	) {
		// Draws the body in bottomColor, then a 1-pixel top row in topColor and a 1-pixel bottom
		// row in sideColor, all under the same clip. With a height of 1, only the last row remains
		// visible.
		fillRect(graphics, x, y, top, width, height, bottomColor, 1f);
		fillRect(graphics, x, y, top, width, 1, topColor, 1f);
		fillRect(graphics, x, y, top + height - 1, width, 1, sideColor, 1f);
	}

	private static int blendColor(int from, int to, float t) {
		// Blends each channel linearly and drops alpha. Halfway between 0x000000 and 0xFFFFFF,
		// each channel is 127.5, which rounds to 0x80.
		return Math.round(Mth.lerp(t, from >> 16 & 0xFF, to >> 16 & 0xFF)) << 16
			| Math.round(Mth.lerp(t, from >> 8 & 0xFF, to >> 8 & 0xFF)) << 8
			| Math.round(Mth.lerp(t, from & 0xFF, to & 0xFF));
	}

	private static int drawLabeledValue(
		GuiGraphics graphics,
		String label,
		String value,
		int right,
		int y,
		int valueColor,
		float scale,
		float shadow
	) {
		// Right-aligns the value at right, then places the smaller label 3 px to its left. The
		// return value, the width from the label's start to right, lets callers chain groups
		// leftward.
		int valueX = right - textWidth(graphics, HudText.Face.for_, value, 0f);
		drawText(graphics, HudText.Face.for_, value, valueX, y, 0f, valueColor, scale, shadow);
		int labelX = valueX - (3 + textWidth(graphics, HudText.Face.if_, label, 0.6f));
		drawText(graphics, HudText.Face.if_, label, labelX, y, 0.6f, COLOR_GRAY, scale, shadow);
		return right - labelX;
	}

	public static int withAlpha(int color, float alpha) {
		// Turns an alpha from 0 to 1 into the top byte, clamped. 0.5 gives 128, so 0xFFE3A0
		// becomes 0x80FFE3A0; any alpha already present in color is discarded.
		return Mth.clamp(Math.round(alpha * 255f), 0, 255) << 24 | (color & 0xFFFFFF);
	}

	static float drawStatusBar(
		GuiGraphics graphics,
		cyou.rimuru.mrityu.mc1211.boss.MrityuBoss holder,
		int type,
		float x,
		float screenW,
		float baseY,
		float alpha,
		float partial
	) {
		// Returns baseY unchanged, drawing nothing, unless this boss is running an attack of
		// exactly this type with a known length.
		RunningAttacks.RunningAttack effect = RunningAttacks.forBoss(holder.getId());
		if (effect == null || effect.type != type || !AttackLengths.has(type)) {
			return baseY;
		}
		float value = effect.elapsedTicks(partial);
		int max = effect.getLength();
		// Also stops four ticks after the run's length, or once an early end tick is set and has
		// been reached.
		if (value >= max + 4 || effect.earlyEndTick >= 0 && value >= effect.earlyEndTick) {
			return baseY;
		}
		// Two lengths are used: the run's own length for the remaining seconds and the table
		// length for the fill. With both at 200 ticks and 140 elapsed, 3 s remain, the fill is 0.7
		// and flag 16 turns on.
		float remaining = Math.max(0f, (max - value) / 20f);
		float fill = Mth.clamp(1f - remaining / (AttackLengths.length(type) / 20f), 0f, 1f);
		int flags = (remaining <= 3f ? 16 : 0) | (effect.isFlagged() ? 32 : 0);
		// The red channel ramps from 0 to 15 over the first 12 ticks. The blue flash ramps to full
		// over the last 6 ticks.
		int round = Math.round(
			Mth.clamp(value / 12f, 0f, 1f) * 15f
		);
		float flash = Mth.clamp(1f - (max - value) / 6f, 0f, 1f);
		// The bar is 132×30, centered in the screenW span that starts at x.
		float barX = x + (screenW - 132f) / 2f;
		drawQuad(
			graphics,
			12,
			flags,
			barX,
			baseY + 1f,
			132f,
			30f,
			fill,
			0f,
			round,
			Math.round(fill * 255f),
			Math.round(flash * 255f)
		);
		// During the final 3 s, a glow pulse grows toward 0.45; with 1.5 s left it requests 0.225.
		if (remaining <= 3f) {
			HudGlow.requestPulse((1f - remaining / 3f) * 0.45f);
		}
		HudGlow.glowRect(graphics, barX + 14f, baseY + 15f, 4f, 4f, COLOR_YELLOW, 0.2f * alpha);
		if (flash > 0f) {
			HudGlow.glowRect(graphics, barX + 32f, baseY + 9f, 94f, 14f, COLOR_HIGH, 0.35f * flash);
		}
		// Stepping down 32 pixels lets callers stack several bars, each taking the previous return
		// value as its baseY.
		return baseY + 32f;
	}

	public static void render(GuiGraphics graphics, DeltaTracker tracker) {
		// When llI1 is active, the whole HUD is mirrored horizontally by translating by the GUI
		// width and scaling x by -1. The finally block pops the pose even if rendering throws,
		// which keeps the pose stack balanced.
		if (llI1.isActive()) {
			PoseStack stack = graphics.pose();
			stack.pushPose();
			stack.translate(graphics.guiWidth(), 0f, 0f);
			stack.scale(-1f, 1f, 1f);
			try {
				renderHud(graphics, tracker);
			} finally {
				stack.popPose();
			}
		} else {
			renderHud(graphics, tracker);
		}
	}

	private static void renderHud(GuiGraphics graphics, DeltaTracker tracker) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		if (player == null) {
			return;
		}
		long millis = Util.getMillis();
		float frameTime = HudMotion.frameSeconds();
		Font font = mc.font;
		int guiWidth = graphics.guiWidth();
		int guiHeight = graphics.guiHeight();
		// fadeAlpha scales text and popups, while the shader-drawn parts use fadeIn with their own
		// delays.
		float fadeAlpha = fadeSpring.easeToward(FightHudState.hudVisible ? 1f : 0f);
		// While the HUD is hidden, the count is frozen at the number of slots drawn, so hiding the
		// HUD never starts a shatter.
		int slotCount = FightHudState.slotCount();
		if (!FightHudState.hudVisible) {
			slotCount = Illl.visibleSlots;
		}
		float centerX = guiWidth / 2f;
		// The frame sits 5 px above the bottom edge, and the slots sit 4 px inside it.
		float baseY = guiHeight - 5f - BAR_HEIGHT_FRAME;
		float slotY = baseY + PADDING_SMALL;
		// Removing slots builds one shatter piece per removed slot, 2 px larger than the slot on
		// each side, at its current eased x. visibleSlots drops only in the completion callback,
		// which also clears slotsAnimating and plays two sounds, so the slots stay drawn until the
		// shatter ends.
		if (slotCount < Illl.visibleSlots && !slotsAnimating) {
			slotsAnimating = true;
			List<HudShatter.Piece> items = new ArrayList<>();
			for (int index = slotCount; index < Illl.visibleSlots; index++) {
				items.add(new HudShatter.Piece(
					slotSprings[index].value - 2f, slotY - 2f, SLOT_SIZE + 4f, SLOT_SIZE + 4f, 3, 4
				));
			}
			final int newSlotCount = slotCount;
			HudShatter.start(items, centerX, guiHeight - 4f, 3, () -> {
				Illl.visibleSlots = newSlotCount;
				slotsAnimating = false;
				mc.getSoundManager()
					.play(
						SoundApi.effects(SimpleSoundInstance.forUI(
							ModSounds.SOUND_45, 1f, 0.75f
						))
					);
				mc.getSoundManager()
					.play(
						SoundApi.effects(SimpleSoundInstance.forUI(
							ModSounds.SOUND_42, 0.85f, 0.6f
						))
					);
			});
		} else if (slotCount > Illl.visibleSlots && !slotsAnimating) {
			// Each new slot starts at the previous slot's x with zero bounce, so it slides out
			// from its neighbour. The count updates at once, without an animation guard.
			for (int slot = Illl.visibleSlots; slot < slotCount; slot++) {
				slotSprings[slot].snapTo(slotSprings[Math.max(0, slot - 1)].value);
				slotBounceSprings[slot].snapTo(0f);
			}
			Illl.visibleSlots = slotCount;
		}
		int visible = Illl.visibleSlots;
		ItemStack offhandItem = player.getOffhandItem();
		// The offhand slot widens the frame by one slot pitch plus padding, and only when an item
		// is held there.
		float offhandWidth = offhandItem.isEmpty() ? 0f : SLOT_STEP + PADDING_SMALL;
		float slotsWidth = visible * SLOT_STEP - 2f;
		// Target frame width. With four slots and no offhand item it is 4 + 0 + 110 + 9 + 157 + 6
		// = 286, and an offhand item adds 32.
		float totalWidth = PADDING_SMALL + offhandWidth + slotsWidth + SLOT_BAR_GAP + BAR_WIDTH + BAR_END_PADDING;
		// The frame width eases toward the target, while the slot targets are computed from the
		// target width. The slots therefore head for their final spots while the frame resizes
		// around them.
		float barFrameWidth = Math.round(hotbarWidthSpring.easeOver(totalWidth, frameTime));
		float leftX = Math.round(centerX - barFrameWidth / 2f);
		float slotsStartX = Math.round(centerX - totalWidth / 2f) + PADDING_SMALL + offhandWidth;
		// Targets are kept for all four slots because selectedSlotSpring later reads
		// slotXs[selected]. Only the springs of visible slots are moved.
		float[] slotXs = new float[4];
		for (int slot = 0; slot < 4; slot++) {
			slotXs[slot] = slotsStartX + slot * SLOT_STEP;
			if (slot < visible) {
				slotSprings[slot].easeOver(slotXs[slot], frameTime);
			}
		}
		float barFade = fadeIn(0.1f);
		int barGray = Math.round(335f * 0.5f);
		// Frame quad in mode 14. Its alpha is coded into u the same way drawSoftBar codes it, v =
		// 34/4095 carries the frame height, and green is round(167.5) = 168.
		drawQuad(
			graphics,
			TYPE_HOTBAR_FRAME,
			0,
			leftX,
			baseY,
			barFrameWidth,
			BAR_HEIGHT_FRAME,
			barFade >= 0.999f ? 0f : Math.max(barFade, 0.00024420026f),
			0.008302809f,
			0,
			barGray,
			0
		);
		float barInnerWidth = BAR_WIDTH;
		// The health column is right-aligned inside the eased frame, 6 px from its right edge.
		float healthX = leftX + barFrameWidth - BAR_END_PADDING - barInnerWidth;
		float healthY = baseY;
		float maxHealth = Math.max(player.getMaxHealth(), 1f);
		boolean altHealth = ClientHealthPool.isInUse();
		// The health ratio comes from the alternate pool when it is in use. Otherwise it is health
		// over max health, where max health is at least 1 so the division never uses zero.
		float healthRatio = altHealth ? ClientHealthPool.getFraction() : Mth.clamp(player.getHealth() / maxHealth, 0f, 1f);
		// The first frame seeds both values, so no trail appears at the start.
		if (lastHealth < 0f) {
			lastHealth = healthRatio;
			ghostHealth = healthRatio;
		}
		// When health drops, the trail holds at no less than the previous ratio until a delay
		// after this hit. Each further hit pushes that deadline back.
		if (healthRatio < lastHealth - 0.0001f) {
			ghostHealth = Math.max(ghostHealth, lastHealth);
			ghostHealthUntil = millis + longValue26();
		}
		lastHealth = healthRatio;
		// After the hold, the trail decays by 0.5 per second and never goes below current health;
		// going from 0.8 down to 0.5 takes 0.6 s.
		if (millis > ghostHealthUntil) {
			ghostHealth = Math.max(healthRatio, ghostHealth - 0.5f * frameTime);
		}
		// The flash runs from 1 to 0 over 0.4 s after FightHudState.lastFlashMillis, and it tints
		// the bar only when the newest popup is flagged.
		float flashAlpha = Math.max(0f, 1f - ((millis - FightHudState.lastFlashMillis) / 1000f) / 0.4f);
		int tintActive = !FightHudState.POPUPS.isEmpty() && HudCollections.last(FightHudState.POPUPS).flagged() && flashAlpha > 0f ? 1 : 0;
		int poisoned = !player.hasEffect(MobEffects.POISON) && !player.hasEffect(MobEffects.WITHER) ? 0 : 1;
		boolean lowHealth = healthRatio <= 0.3f;
		// The absorption line is skipped in alternate mode, where drawAbsorptionBar shows
		// absorption instead.
		float absorptionRatio = altHealth
			? 0f
			: Mth.clamp(player.getAbsorptionAmount() / maxHealth, 0f, 1f);
		int barX = (int) healthX;
		int barY = (int) healthY;
		int barWidth = (int) barInnerWidth;
		float healthSpring = healthFillSpring.easeOver(healthRatio, frameTime);
		// trailX is the clip for the bar layers. It slides from barX to the bar's right end as
		// fadeIn(0.25) completes, which reveals the bar from left to right.
		int trailX = barX + Math.round((float) barWidth * fadeIn(0.25f));
		int healthPx = Math.round(barWidth * Mth.clamp(healthSpring, 0f, 1f));
		int ghostPx = Math.round(barWidth * Mth.clamp(ghostHealth, 0f, 1f));
		// The bar rows sit 18 px below the frame top. The background spans the full width, then
		// the bronze trail fills from the current fill to the ghost fill.
		fillRect(graphics, trailX, barX, barY + 18, barWidth, 7, COLOR_BAR_BG, 1f);
		if (ghostPx > healthPx) {
			fillRect(
				graphics, trailX, barX + healthPx, barY + 18, ghostPx - healthPx, 7, COLOR_BRONZE, 1f
			);
		}
		// With poison or wither the palette turns gray. Otherwise, health at or below 30% turns
		// the fill white. A flagged flash blends all three colors toward white.
		int colorA = poisoned != 0 ? COLOR_LIGHT_GRAY : lowHealth ? COLOR_HIGH : COLOR_WARM_GOLD;
		int colorB = poisoned != 0 ? COLOR_FROST : lowHealth ? COLOR_HIGH : COLOR_YELLOW;
		int colorC = poisoned != 0 ? COLOR_GRAY : COLOR_DEEP_GOLD;
		if (tintActive != 0) {
			colorA = blendColor(colorA, COLOR_HIGH, flashAlpha);
			colorB = blendColor(colorB, COLOR_HIGH, flashAlpha);
			colorC = blendColor(colorC, COLOR_HIGH, flashAlpha);
		}
		fillFramed(graphics, trailX, barX, barY + 18, healthPx, 7, colorB, colorA, colorC);
		// A 1-pixel frost line on the bar's top row shows absorption as a fraction of max health.
		fillRect(
			graphics,
			trailX,
			barX,
			barY + 18,
			Math.round((float) barWidth * absorptionRatio),
			1,
			COLOR_FROST,
			1f
		);
		FoodData foodData = player.getFoodData();
		// airLow is set when the eyes are in water or the air supply is below its maximum; the
		// second bar then shows air instead of food.
		int airLow = !player.isEyeInFluid(FluidTags.WATER)
			&& player.getAirSupply() >= player.getMaxAirSupply()
			? 0
			: 1;
		boolean hasHunger = player.hasEffect(MobEffects.HUNGER);
		float airRatio = Mth.clamp(
			(float) player.getAirSupply() / player.getMaxAirSupply(), 0f, 1f
		);
		// Food eases toward level/20 and is revealed later than health (delay 0.35). Its bar is 4
		// px tall and sits 26 px below the frame top.
		float foodRatio = hungerSpring.easeOver(foodData.getFoodLevel() / 20f, frameTime);
		int foodX = barX + Math.round((float) barWidth * fadeIn(0.35f));
		int foodPx = Math.round((float) barWidth * Mth.clamp(airLow != 0 ? airRatio : foodRatio, 0f, 1f));
		fillRect(graphics, foodX, barX, barY + 26, barWidth, 4, COLOR_BAR_BG, 1f);
		if (airLow != 0) {
			fillFramed(
				graphics,
				foodX,
				barX,
				barY + 26,
				foodPx,
				4,
				COLOR_FROST,
				COLOR_LIGHT_GRAY,
				COLOR_GRAY
			);
		} else {
			fillFramed(
				graphics,
				foodX,
				barX,
				barY + 26,
				foodPx,
				4,
				COLOR_YELLOW,
				hasHunger ? COLOR_DEEP_GOLD : COLOR_WARM_GOLD,
				hasHunger ? COLOR_BRONZE : COLOR_DEEP_GOLD
			);
		}
		// Text waits for the frame's fade: none appears until barFade passes 0.4, and it is fully
		// visible at 0.8.
		float textAlpha = fadeAlpha * Mth.clamp((barFade - 0.4f) / 0.4f, 0f, 1f);
		// The text scale is half the GUI scale, rounded, with a minimum of 1.
		float textScale = Math.max(1f, Math.round(HudText.guiScale(graphics) * 0.5f));
		if (textAlpha > 0.02f) {
			// The number shown is the pool value in alternate mode, otherwise health plus
			// absorption rounded up. lowHealth fills the readout's hardcore slot to switch its
			// color. The status and tick count are passed only in alternate mode.
			drawHealthReadout(
				graphics,
				barX,
				barY + 14,
				altHealth
					? (long) ClientHealthPool.getValue()
					: Mth.ceil(player.getHealth() + player.getAbsorptionAmount()),
				lowHealth,
				altHealth ? llI1.getState() : null,
				llI1.elapsedTicks(),
				millis,
				textAlpha
			);
			if (altHealth) {
				drawAbsorptionBar(graphics, barX, barY + 18, barWidth, healthRatio, textAlpha);
			}
			int rightX = barX + barWidth;
			// The food or air value is right-aligned at the column's end; air is shown in whole
			// seconds (ticks/20, never below 0). armorX sits 8 px to the left of that group.
			int armorX = rightX
				- (drawLabeledValue(
					graphics,
					airLow != 0 ? stringValue27() : stringValue28(),
					Integer.toString(airLow != 0
						? Math.max(0, player.getAirSupply()) / 20
						: foodData.getFoodLevel()),
					rightX,
					barY + 14,
					airLow != 0 ? COLOR_FROST : COLOR_WARM_GOLD,
					textAlpha,
					textScale
				)
					+ 8);
			// Armor is shown only outside alternate mode and only when it is above zero.
			if (!altHealth && player.getArmorValue() > 0) {
				drawLabeledValue(
					graphics,
					stringValue29(),
					Integer.toString(player.getArmorValue()),
					armorX,
					barY + 14,
					COLOR_FROST,
					textAlpha,
					textScale
				);
			}
		}
		// Popups older than a cached limit are removed through the iterator, which avoids a
		// ConcurrentModificationException while walking the list.
		Iterator<FightHudState.Popup> iterator = FightHudState.POPUPS.iterator();
		while (iterator.hasNext()) {
			FightHudState.Popup popup = iterator.next();
			long age = millis - popup.millis();
			if (age > longValue30()) {
				iterator.remove();
				continue;
			}
			// Within a 1200 ms span, each popup fades in over 80 ms and fades out over the last
			// 30%; at 960 ms its alpha is 1 - 0.1/0.3 ≈ 0.67. It rises up to 16 px on an ease-out
			// curve and has risen 12 px at the halfway point.
			float progress = age / 1200f;
			float popupAlpha = fadeAlpha
				* Mth.clamp(age / 80f, 0f, 1f)
				* (1f - Mth.clamp((progress - 0.7f) / 0.3f, 0f, 1f));
			// Whole-number popups go through one format with the rounded amount, and the others
			// through a second format with the raw amount.
			String popupText = popup.wholeNumber()
				? String.format(Locale.ROOT, stringValue31(), Math.round(popup.amount()))
				: String.format(Locale.ROOT, stringValue32(), popup.amount());
			int popupY = Math.round(baseY - 3f - (1f - (1f - progress) * (1f - progress)) * 16f);
			// The horizontal offset is taken from the popup's creation time, so popups made at
			// different moments land at different spots. The text is centered on a point 40 px
			// into the bar plus that offset.
			int popupX = barX + 40 + (int) (popup.millis() % longValue33()) * 3
				- textWidth(graphics, HudText.Face.for_, popupText, 0f) / 2;
			drawText(
				graphics,
				HudText.Face.for_,
				popupText,
				popupX,
				popupY,
				0f,
				COLOR_HIGH,
				popupAlpha,
				textScale
			);
			// Flagged popups get an extra label 9 px above the number, centered over it.
			if (popup.flagged()) {
				drawCenteredText(
					graphics,
					HudText.Face.if_,
					stringValue34(),
					popupX + textWidth(graphics, HudText.Face.for_, popupText, 0f) / 2f,
					popupY - 9f,
					0.5f,
					0.62f,
					0.8f,
					COLOR_HIGH,
					popupAlpha
				);
			}
		}
		// The selection is clamped to the last visible slot; with no visible slots it becomes -1,
		// which skips the highlights.
		int selected = Math.min(player.getInventory().selected, visible - 1);
		// The flash fires only when the selection changes after the first frame. It then decays at
		// 6 per second, so it is gone in about 0.17 s, and it is squared where it is drawn.
		if (selected != lastSelectedSlot && lastSelectedSlot >= 0 && selected >= 0) {
			slotSelectGlow[selected] = 1f;
		}
		lastSelectedSlot = selected;
		for (int index = 0; index < 4; index++) {
			slotSelectSprings[index].easeOver(index == selected ? 1f : 0f, frameTime);
			slotSelectGlow[index] = Math.max(0f, slotSelectGlow[index] - frameTime * 6f);
		}
		float selectAnim = fadeIn(0.45f);
		// Bounce targets are staggered by 0.1 per slot and scaled by 1.3. Slot 0 reaches 1 at
		// selectAnim ≈ 0.77, while slot 3 reaches it only at 1.
		for (int slot = 0; slot < visible; slot++) {
			float slotBounce = slotBounceSprings[slot].easeOver(
				Mth.clamp(selectAnim * 1.3f - slot * 0.1f, 0f, 1f), frameTime
			);
			float iconX = Math.round(slotSprings[slot].value);
			float springScale = slotSelectSprings[slot].value;
			float iconY = slotY;
			ItemStack item = player.getInventory().getItem(slot);
			// The cooldown is the item's cooldown fraction at this partial tick; empty slots
			// report 0.
			float cooldown = item.isEmpty()
				? 0f
				: player.getCooldowns()
					.getCooldownPercent(item.getItem(), tracker.getGameTimeDeltaPartialTick(true));
			float glow = slotSelectGlow[slot] * slotSelectGlow[slot];
			// Slot quad in mode 3. Flag 16 marks an occupied slot, u is the selection weight, v
			// the cooldown, red the bounce step and blue the flash.
			drawQuad(
				graphics,
				3,
				item.isEmpty() ? 0 : 16,
				iconX,
				iconY,
				SLOT_SIZE,
				SLOT_SIZE,
				springScale,
				cooldown,
				lightLevel(slotBounce),
				0,
				Math.round(glow * 255f)
			);
			// The item is drawn 5 px inside the slot once its bounce passes 0.6, nudged down by
			// the rounded flash. renderItem receives slot + 1 as its seed.
			if (!item.isEmpty() && slotBounce > 0.6f) {
				PoseStack stack = graphics.pose();
				stack.pushPose();
				stack.translate(iconX + 5f, iconY + 5f + Math.round(glow), 0f);
				graphics.renderItem(player, item, 0, 0, slot + 1);
				graphics.renderItemDecorations(font, item, 0, 0);
				stack.popPose();
			}
		}
		if (visible > 0 && selected >= 0) {
			// The highlight eases toward the selected slot's target x. It is drawn as two nested
			// inset borders, 2 px and 1 px outside the slot.
			float selX = Math.round(selectedSlotSpring.easeOver(slotXs[selected], frameTime));
			float selAlpha = fadeAlpha * selectAnim;
			drawInsetBorder(
				graphics,
				selX - 2f,
				slotY - 2f,
				SLOT_SIZE + 4f,
				SLOT_SIZE + 4f,
				COLOR_YELLOW,
				COLOR_BRONZE,
				selAlpha
			);
			drawInsetBorder(
				graphics,
				selX - 1f,
				slotY - 1f,
				SLOT_SIZE + 2f,
				SLOT_SIZE + 2f,
				COLOR_WARM_GOLD,
				COLOR_DEEP_GOLD,
				selAlpha
			);
		}
		// The offhand slot sits at the frame's left edge. It uses mode 3 with both flag bits (48)
		// and has no spring motion.
		if (!offhandItem.isEmpty()) {
			float offX = leftX + PADDING_SMALL;
			drawQuad(
				graphics, 3, FLAG_48, offX, slotY, SLOT_SIZE, SLOT_SIZE, 0f, 0f, lightLevel(selectAnim), 0, 0
			);
			PoseStack stack = graphics.pose();
			stack.pushPose();
			stack.translate(offX + 5f, slotY + 5f, 0f);
			graphics.renderItem(player, offhandItem, 0, 0, 0);
			graphics.renderItemDecorations(font, offhandItem, 0, 0);
			stack.popPose();
		}
		long mainAge = millis - FightHudState.heldItemChangedMillis;
		ItemStack mainHandItem = player.getMainHandItem();
		// The held item's name shows for a cached time after a change. It fades in over 120 ms and
		// fades out over 500 ms after a cached delay, centered over the slots 5 px above the
		// frame.
		if (!mainHandItem.isEmpty() && mainAge < longValue35()) {
			float nameAlpha = Mth.clamp(mainAge / 120f, 0f, 1f)
				* (1f - Mth.clamp((mainAge - longValue36()) / 500f, 0f, 1f));
			String nameText = mainHandItem.getHoverName().getString().toUpperCase(Locale.ROOT);
			int nameX = Math.round(
				leftX + PADDING_SMALL + offhandWidth + slotsWidth / 2f
					- textWidth(graphics, HudText.Face.if_, nameText, 0.6f) / 2f
			);
			drawText(
				graphics,
				HudText.Face.if_,
				nameText,
				nameX,
				(int) baseY - 5,
				0.6f,
				COLOR_HIGH,
				nameAlpha * fadeAlpha,
				textScale
			);
		}
		// The remaining layers are drawn after the hotbar, so they appear on top of it.
		drawStatusEffects(graphics, player, barX + barWidth, barY, fadeAlpha, textScale);
		drawTopStatus(graphics, guiWidth, guiHeight, millis);
		drawPanel(graphics, guiWidth, guiHeight);
		// The result overlay plays for a cached span after the panel records a result age.
		if (InputPanelState.getResultAge() > 0L && InputPanelState.millisSinceOpen() < InputPanelState.getResultAge() + longValue37()) {
			PanelResultOverlay.render(
				graphics,
				InputPanelState.millisSinceOpen(),
				InputPanelState.getResultAge(),
				InputPanelState.isSuccess(),
				InputPanelState.getStrength(),
				guiWidth,
				guiHeight
			);
		}
		// The toast fades in over 300 ms and out over 700 ms after a cached delay, and sits 44 px
		// above the slots as banner kind 1.
		long toastAge = millis - FightHudState.toastMillis;
		if (toastAge < longValue38()) {
			float toastAlpha = Mth.clamp(toastAge / 300f, 0f, 1f)
				* (1f - Mth.clamp((toastAge - longValue39()) / 700f, 0f, 1f));
			drawBanner(
				graphics,
				Component.translatable(stringValue40()).getString(),
				centerX,
				slotY - 44f,
				1,
				toastAlpha
			);
		}
		// The banner fades in over 150 ms and out over 800 ms after a cached delay, sits 68 px
		// above the slots as kind 2, and drives a timed glow pulse.
		long bannerAge = millis - FightHudState.bannerMillis;
		if (bannerAge < longValue41()) {
			float bannerAlpha = Mth.clamp(bannerAge / 150f, 0f, 1f)
				* (1f - Mth.clamp((bannerAge - longValue42()) / 800f, 0f, 1f));
			HudGlow.timedPulse(bannerAge / 1000f, 0.12f, 0.7f, 0.8f);
			drawBanner(
				graphics,
				Component.translatable(stringValue43()).getString(),
				centerX,
				slotY - 68f,
				2,
				bannerAlpha
			);
		}
	}

	public static void drawBanner(
		GuiGraphics graphics, String text, float x, float y, int kind, float alpha
	) {
		if (alpha <= 0.01f) {
			return;
		}
		// The text is uppercased in the ROOT locale, so the casing does not depend on the system
		// language. The plate is the text width plus 18 px.
		String upper = text.toUpperCase(Locale.ROOT);
		float width = Math.round(HudText.width(graphics, HudText.Face.if_, upper, 0.85f, 0.8f) + 18f);
		float left = Math.round(x - width / 2f);
		// A dark plate is drawn through drawSoftBar at strength 0.94×alpha, followed by top and
		// bottom edge lines: gray for kind 0 and gold otherwise.
		drawSoftBar(graphics, left, y - 9f, width, 12f, 0, 0, 0f, 1f, alpha * 0.94f);
		HudText.fillRect(
			graphics,
			left,
			y - 9f,
			width,
			1f,
			withAlpha(kind == 0 ? COLOR_LIGHT_GRAY : COLOR_WARM_GOLD, alpha)
		);
		HudText.fillRect(
			graphics,
			left,
			y + 2f,
			width,
			1f,
			withAlpha(kind == 0 ? COLOR_DARK_GRAY : COLOR_BRONZE, alpha)
		);
		// Bevelled caps, 3 px wide, close both ends of the plate.
		drawBorder(graphics, left - 3f, y - 10f, 3f, 14f, alpha);
		drawBorder(graphics, left + width, y - 10f, 3f, 14f, alpha);
		drawCenteredText(
			graphics,
			HudText.Face.if_,
			upper,
			x,
			y,
			0.5f,
			0.85f,
			0.8f,
			kind == 1 ? COLOR_WARM_GOLD : COLOR_HIGH,
			alpha
		);
		// Kind 2 adds glows over the plate and both caps.
		if (kind == 2) {
			HudGlow.glowRect(
				graphics, left, y - 8f, width, 10f, COLOR_HIGH, 0.3f * alpha
			);
			HudGlow.glowRect(graphics, left - 3f, y - 5f, 3f, 4f, COLOR_GOLD, 0.5f * alpha);
			HudGlow.glowRect(graphics, left + width, y - 5f, 3f, 4f, COLOR_GOLD, 0.5f * alpha);
		}
	}

	private static void drawArrow(
		GuiGraphics graphics, float x, float y, float size, boolean pair, int color
	) {
		// A pair draws two triangles in mode 2, offset by ±0.45 of the size; otherwise a single
		// triangle is drawn in mode 0.
		if (pair) {
			HudText.triangle(
				graphics, x - size * 0.45f, y, size, 2, color
			);
			HudText.triangle(
				graphics, x + size * 0.45f, y, size, 2, color
			);
		} else {
			HudText.triangle(
				graphics, x, y, size, 0, color
			);
		}
	}

	private static void drawTopStatus(GuiGraphics graphics, int width, int height, long millis) {
		float compassAngle = FightHudState.getIndicatorAngle();
		float compassOffset = FightHudState.getIndicatorOffset();
		// A non-negative offset selects the full indicator. Without an offset, only an angle from
		// 0 to 1.6 shows the fading arrow.
		int hasOffset = compassOffset >= 0f ? 1 : 0;
		if (hasOffset == 0 && (compassAngle < 0f || compassAngle > 1.6f)) {
			return;
		}
		// The anchor y is at least 30% of the way down the screen and at least 28 px below the
		// lower of the two top elements.
		float max = Math.max(
			height * 0.3f, Math.max(TopBossBars.bottomY(), TopSecondElement.bottomY()) + 28f
		);
		float centerX = width / 2f;
		if (hasOffset != 0) {
			// The full indicator fades in as the angle goes from 0 to 0.3, and the orb turns once
			// every 4 s.
			float clamp = Mth.clamp(compassAngle / 0.3f, 0f, 1f);
			drawGlowOrb(
				graphics,
				centerX,
				max - 8f,
				15f,
				-millis / 4000f,
				0f,
				4,
				32,
				clamp
			);
			drawArrow(graphics, centerX, max - 8f, 14f, true, withAlpha(COLOR_WARM_GOLD, clamp));
			HudGlow.glowRect(
				graphics, centerX - 8f, max - 13f, 16f, 10f, COLOR_YELLOW, 0.2f * clamp
			);
			if (!FightHudState.isIndicatorQuiet()) {
				// The format picks one of two sign strings depending on whether the offset is
				// positive. Both text lines are skipped while the indicator is quiet.
				String s = String.format(
					Locale.ROOT,
					stringValue44(),
					compassOffset > 0f ? stringValue45() : stringValue46(),
					compassOffset
				);
				drawCenteredText(
					graphics,
					HudText.Face.for_,
					s,
					centerX,
					max + 20f,
					0.5f,
					0f / 1f + 13f / 10f,
					0f,
					COLOR_WARM_GOLD,
					0.95f * clamp
				);
				drawCenteredText(
					graphics,
					HudText.Face.if_,
					stringValue47(),
					centerX,
					max + 32f,
					0.5f,
					0.8f,
					0.8f,
					COLOR_HIGH,
					0.9f * clamp
				);
			}
		} else if (!FightHudState.isIndicatorQuiet()) {
			// The arrow fades as the angle approaches 1.6; at 0.8 its alpha is 0.5.
			drawArrow(
				graphics,
				centerX - 6f,
				max - 4f,
				12f,
				false,
				withAlpha(COLOR_WARM_GOLD, 1f - Mth.clamp(compassAngle / 1.6f, 0f, 1f))
			);
		}
	}

	private static void drawPanel(GuiGraphics graphics, int width, int height) {
		if (!InputPanelState.isOpen()) {
			return;
		}
		// The panel is 112×92 at the bottom right, 6 px from the right edge and 52 px from the
		// bottom. Its content fades over 150 ms and its backing quad over 220 ms. Text and buttons
		// wait until the backing quad's fade reaches 0.5, which takes 110 ms.
		float panelScale = InputPanelState.getScale();
		long age = InputPanelState.millisSinceOpen();
		float clamp = Mth.clamp(age / 150f, 0f, 1f);
		// Drives a glow pulse for a cached time after opening. A second cached time sets flag 16
		// on the backing quad.
		if (age < longValue48()) {
			HudGlow.timedPulse(age / 1000f, 0.1f, 0.6f, 0.6f);
		}
		float panelW = 112f;
		float panelH = 92f;
		float panelX = width - 6f - panelW;
		float panelY = height - 52f - panelH;
		float clamp1 = Mth.clamp(age / 220f, 0f, 1f);
		// Mode 11: u is the panel scale, v the height, red the fade step and green 1.
		drawQuad(
			graphics,
			11,
			age < longValue49() ? 16 : 0,
			panelX,
			panelY,
			panelW,
			panelH,
			panelScale,
			panelH / 4095f,
			lightLevel(clamp1),
			1,
			0
		);
		if (clamp1 < 0.5f) {
			return;
		}
		drawCenteredText(
			graphics,
			HudText.Face.if_,
			stringValue50(),
			panelX + 7f,
			panelY + 13f,
			0f,
			0.7f,
			0.6f,
			COLOR_HIGH,
			clamp
		);
		drawCenteredText(
			graphics,
			HudText.Face.for_,
			String.format(Locale.ROOT, stringValue51(), InputPanelState.getNumber()),
			panelX + panelW - 7f,
			panelY + 13f,
			1f,
			0.68f,
			0f,
			COLOR_WARM_GOLD,
			clamp
		);
		float buttonSize = 18f;
		float centerX = panelX + panelW / 2f;
		float rowY = panelY + 20f;
		// Four buttons: one on top and three in a row below it, with 2 px gaps. With panelX 0,
		// centerX is 56, the top button is at x 47 and the row is at 27, 47 and 67.
		float[][] positions = {
			{ centerX - buttonSize / 2f, rowY },
			{ centerX - buttonSize / 2f - buttonSize - 2f, rowY + buttonSize + 2f },
			{ centerX - buttonSize / 2f, rowY + buttonSize + 2f },
			{ centerX + buttonSize / 2f + 2f, rowY + buttonSize + 2f }
		};
		for (int index = 0; index < 4; index++) {
			float bx = Math.round(positions[index][0]);
			float by = Math.round(positions[index][1]);
			drawSoftBar(graphics, bx, by, buttonSize, buttonSize, 0, 0, 0f, 1f, clamp);
			drawInsetBorder(
				graphics,
				bx - 1f,
				by - 1f,
				buttonSize + 2f,
				buttonSize + 2f,
				COLOR_FROST,
				COLOR_DARK_GRAY,
				clamp
			);
			drawCenteredText(
				graphics,
				HudText.Face.for_,
				BUTTON_LABELS[index],
				bx + 4f,
				by + 8f,
				0f,
				0.7f,
				0f,
				COLOR_HIGH,
				clamp
			);
			int state = InputPanelState.getButtonState(index);
			// The corner triangle mode reverses the state: 0→3, 1→2, 2→1, and any other state
			// gives 0.
			HudText.triangle(
				graphics,
				bx + buttonSize - 5.5f,
				by + buttonSize - 6f,
				6f,
				state == 0 ? 3 : state == 1 ? 2 : state == 2 ? 1 : 0,
				withAlpha(COLOR_WARM_GOLD, clamp)
			);
		}
		String s;
		// The footer code picks one of five strings, and any unlisted code uses the last one.
		switch (InputPanelState.getFooter()) {
			case 0 -> s = stringValue52();
			case 1 -> s = stringValue53();
			case 2 -> s = stringValue54();
			case 3 -> s = stringValue55();
			default -> s = stringValue56();
		}
		String footer = s;
		HudText.fillRect(
			graphics,
			panelX + 6f,
			panelY + panelH - 14f,
			panelW - 12f,
			1f,
			withAlpha(COLOR_BRONZE, clamp)
		);
		drawCenteredText(
			graphics,
			HudText.Face.if_,
			footer,
			centerX,
			panelY + panelH - 6f,
			0.5f,
			0.7f,
			0.6f,
			COLOR_WARM_GOLD,
			clamp
		);
	}

	public static void renderCrosshair(GuiGraphics graphics, DeltaTracker tracker) {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		// Drawn only in first person; nothing is drawn in third person.
		if (player == null || !mc.options.getCameraType().isFirstPerson()) {
			return;
		}
		int guiWidth = graphics.guiWidth();
		int guiHeight = graphics.guiHeight();
		// target is set when CrosshairTarget.pick finds something within 160.
		int target = CrosshairTarget.pick(mc, 160.0) != null ? 1 : 0;
		float attackStrengthScale = player.getAttackStrengthScale(
			tracker.getGameTimeDeltaPartialTick(true)
		);
		// The shake decays from 1 to 0 over 260 ms after resetShake; at 130 ms it is 0.5.
		float max = Math.max(
			0f, 1f - (Util.getMillis() - shakeStartMillis) / 260f
		);
		// Flag 16 marks a target and flag 32 is set while flying. The spring eases toward 1 while
		// a target is found.
		int flags = (target != 0 ? 16 : 0) | (player.getAbilities().flying ? 32 : 0);
		float spring = crosshairSpring.easeToward(target != 0 ? 1f : 0f);
		// A 40×40 quad centered on the screen in mode 4: u is the attack charge, v the lock
		// spring, red the fade step and green the shake.
		drawQuad(
			graphics,
			4,
			flags,
			guiWidth / 2f - 20f,
			guiHeight / 2f - 20f,
			40f,
			40f,
			attackStrengthScale,
			spring,
			lightLevel(fadeIn(0.35f)),
			Math.round(max * 255f),
			0
		);
		// The center dot's strength is at least 0.2; it rises to 0.45 when locked, or to 0.6 × the
		// shake if that is larger, and the result is multiplied by the fade.
		HudGlow.glowDot(
			graphics,
			guiWidth / 2f,
			guiHeight / 2f,
			1f,
			Math.max(0.2f, Math.max(spring > 0.9f ? 0.45f : 0f, 0.6f * max))
				* fadeIn(0.35f)
		);
	}

	public static void renderPlaceholder(GuiGraphics graphics, DeltaTracker tracker) {
	}

	private static void drawStatusEffects(
		GuiGraphics graphics, LocalPlayer player, int right, int bottom, float alpha, float scale
	) {
		// Icons are 18 px, laid out right to left from the right edge on a 20-pixel pitch, with
		// their top at bottom - 21.
		int x = right - 18;
		int y = bottom - 18 - 3;
		float fade = fadeIn(0.5f);
		int column = 0;
		for (MobEffectInstance instance : player.getActiveEffects()) {
			// Effects that hide their icon take up no space.
			if (!instance.showIcon()) {
				continue;
			}
			// At the eighth shown icon, x returns to the right edge and y moves up 20.
			if (column == 7) {
				x = right - 18;
				y -= 20;
			}
			// The duration bar is a fraction of 1200 ticks (60 s), and an infinite effect counts
			// as full. Beneficial effects get green 255 and flag 16 marks ambient ones.
			float duration = instance.isInfiniteDuration()
				? 1f
				: Mth.clamp(instance.getDuration() / 1200f, 0f, 1f);
			boolean beneficial = instance.getEffect().value().isBeneficial();
			drawQuad(
				graphics,
				7,
				instance.isAmbient() ? 16 : 0,
				x,
				y,
				18f,
				18f,
				duration,
				0f,
				lightLevel(fade),
				beneficial ? 255 : 0,
				0
			);
			// The icon texture and level are drawn once the fade passes 0.4. The level is shown as
			// amplifier + 1 only above the base level, so amplifier 1 shows "2", right-aligned in
			// the icon's bottom corner.
			if (fade > 0.4f) {
				PoseStack stack = graphics.pose();
				stack.pushPose();
				stack.translate(x + 1f, y + 1f, 0f);
				graphics.blit(
					0,
					0,
					0,
					16,
					16,
					Minecraft.getInstance().getMobEffectTextures().get(instance.getEffect())
				);
				stack.popPose();
				if (instance.getAmplifier() > 0) {
					String s = Integer.toString(instance.getAmplifier() + 1);
					drawText(
						graphics,
						HudText.Face.for_,
						s,
						x + 18 - 1 - textWidth(graphics, HudText.Face.for_, s, 0f),
						y + 18 - 2,
						0f,
						COLOR_WARM_GOLD,
						alpha,
						scale
					);
				}
			}
			x -= 20;
			column++;
		}
	}

	// Bootstrap that decodes an encrypted constant into a long, an int or a string.
	private static Object OR(MethodHandles.Lookup lookup, String name, Class type, String data) {
		// The key starts from the class-name hash ×31 plus the member-name hash, XORed with a
		// fixed mask. Each char is then XORed with bits 16 to 31 of a linear congruential step
		// (×1103515245 + 12345). Four chars form a long, two form an int, and anything else
		// becomes an interned String.
		int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x8304a5e3;
		char[] chars = data.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			seed = seed * 1103515245 + 12345;
			chars[index] ^= seed >>> 16;
		}
		if (type == long.class) {
			return (long) chars[0] << 48 | (long) chars[1] << 32 | (long) chars[2] << 16 | chars[3];
		}
		if (type == int.class) {
			return chars[0] << 16 | chars[1];
		}
		return new String(chars).intern();
	}
	/**
	 * Resolves lazily. The first call runs the bootstrap through Linkage.constant and stores
	 * either the value or the LinkageError in cell 0. Later calls reuse that result, and a stored
	 * error is rethrown on every call.
	 */
	private static String stringValue0() {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					0,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		return (String) linked.get();
	}

	private static MethodHandle bootstrapHandle() {
		// Cell 1 caches a handle to this class's static method whose type is bootstrapType.
		// Reflective failures are turned into the matching LinkageError through failure and are
		// cached as well.
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					1,
					MethodHandles.lookup().findStatic(Illl.class, "", bootstrapType()),
					null
				);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * The parameters are a Lookup, a name, the expected type and a data string, with Object as the
	 * return type, which is the shape OR has.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = new Class[] {
			MethodHandles.Lookup.class,
			String.class,
			Class.class,
			String.class
		};
		return MethodType.methodType(Object.class, parameters);
	}


	/**
	 * Same scheme in cell 2. From here on, each accessor uses the cell one above its own number.
	 */
	private static String stringValue1() {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					2,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue2() {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					3,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue3() {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					4,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue4() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					5,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue5() {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					6,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue6() {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					7,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue7() {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					8,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue8() {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					9,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue9() {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					10,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue10() {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					11,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue11() {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					12,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue12() {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					13,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue13() {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					14,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						String.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Long accessors follow the same pattern and unbox the cached object. This one seeds the
	 * initial crosshair shake time.
	 */
	private static long longValue14() {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(
					15,
					Linkage.constant(
						bootstrapHandle(),
						MethodHandles.lookup(),
						"",
						long.class,
						""
					),
					null
				);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		return (long) linked.get();
	}

	/**
	 * The first of four accessors feeding BUTTON_LABELS.
	 */
	private static String stringValue15() {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue16() {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(17, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue17() {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(18, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue18() {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(19, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Reference string whose width sets the digit cell in drawDigits.
	 */
	private static String stringValue19() {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(20, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue20() {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(21, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Together with longValue22, sets the divisor and modulus of the pip blink in
	 * drawHealthReadout.
	 */
	private static long longValue21() {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(22, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long longValue22() {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(23, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String stringValue23() {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(24, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue24() {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(25, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue25() {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(26, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * How long the health trail holds before it starts to decay.
	 */
	private static long longValue26() {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(27, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String stringValue27() {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(28, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue28() {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(29, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue29() {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(30, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Age in milliseconds after which renderHud removes a popup.
	 */
	private static long longValue30() {
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(31, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String stringValue31() {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(32, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue32() {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(33, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Modulus that spreads popups horizontally by their creation time.
	 */
	private static long longValue33() {
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(34, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String stringValue34() {
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(35, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Lifetime of the held item's name; longValue36 sets when it starts to fade out.
	 */
	private static long longValue35() {
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(36, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long longValue36() {
		Linkage linked = Linkage.cells.get(37);
		if (linked == null) {
			try {
				linked = Linkage.keep(37, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(37, null, error);
			}
		}
		return (long) linked.get();
	}

	/**
	 * Extra time after the result age during which PanelResultOverlay still renders.
	 */
	private static long longValue37() {
		Linkage linked = Linkage.cells.get(38);
		if (linked == null) {
			try {
				linked = Linkage.keep(38, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(38, null, error);
			}
		}
		return (long) linked.get();
	}

	/**
	 * Toast lifetime; longValue39 sets when the toast starts to fade out.
	 */
	private static long longValue38() {
		Linkage linked = Linkage.cells.get(39);
		if (linked == null) {
			try {
				linked = Linkage.keep(39, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(39, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long longValue39() {
		Linkage linked = Linkage.cells.get(40);
		if (linked == null) {
			try {
				linked = Linkage.keep(40, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(40, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String stringValue40() {
		Linkage linked = Linkage.cells.get(41);
		if (linked == null) {
			try {
				linked = Linkage.keep(41, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(41, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Banner lifetime; longValue42 sets when the banner starts to fade out.
	 */
	private static long longValue41() {
		Linkage linked = Linkage.cells.get(42);
		if (linked == null) {
			try {
				linked = Linkage.keep(42, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(42, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long longValue42() {
		Linkage linked = Linkage.cells.get(43);
		if (linked == null) {
			try {
				linked = Linkage.keep(43, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(43, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String stringValue43() {
		Linkage linked = Linkage.cells.get(44);
		if (linked == null) {
			try {
				linked = Linkage.keep(44, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(44, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue44() {
		Linkage linked = Linkage.cells.get(45);
		if (linked == null) {
			try {
				linked = Linkage.keep(45, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(45, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue45() {
		Linkage linked = Linkage.cells.get(46);
		if (linked == null) {
			try {
				linked = Linkage.keep(46, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(46, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue46() {
		Linkage linked = Linkage.cells.get(47);
		if (linked == null) {
			try {
				linked = Linkage.keep(47, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(47, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue47() {
		Linkage linked = Linkage.cells.get(48);
		if (linked == null) {
			try {
				linked = Linkage.keep(48, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(48, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Panel glow-pulse window; longValue49 is how long the panel quad carries flag 16.
	 */
	private static long longValue48() {
		Linkage linked = Linkage.cells.get(49);
		if (linked == null) {
			try {
				linked = Linkage.keep(49, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(49, null, error);
			}
		}
		return (long) linked.get();
	}

	private static long longValue49() {
		Linkage linked = Linkage.cells.get(50);
		if (linked == null) {
			try {
				linked = Linkage.keep(50, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", long.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(50, null, error);
			}
		}
		return (long) linked.get();
	}

	private static String stringValue50() {
		Linkage linked = Linkage.cells.get(51);
		if (linked == null) {
			try {
				linked = Linkage.keep(51, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(51, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue51() {
		Linkage linked = Linkage.cells.get(52);
		if (linked == null) {
			try {
				linked = Linkage.keep(52, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(52, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue52() {
		Linkage linked = Linkage.cells.get(53);
		if (linked == null) {
			try {
				linked = Linkage.keep(53, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(53, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue53() {
		Linkage linked = Linkage.cells.get(54);
		if (linked == null) {
			try {
				linked = Linkage.keep(54, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(54, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue54() {
		Linkage linked = Linkage.cells.get(55);
		if (linked == null) {
			try {
				linked = Linkage.keep(55, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(55, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue55() {
		Linkage linked = Linkage.cells.get(56);
		if (linked == null) {
			try {
				linked = Linkage.keep(56, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(56, null, error);
			}
		}
		return (String) linked.get();
	}

	private static String stringValue56() {
		Linkage linked = Linkage.cells.get(57);
		if (linked == null) {
			try {
				linked = Linkage.keep(57, Linkage.constant(bootstrapHandle(), MethodHandles.lookup(), "", String.class, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(57, null, error);
			}
		}
		return (String) linked.get();
	}

	/**
	 * Holds one cached result per constant index, either a value or a LinkageError, and never
	 * changes it once stored.
	 */
	private static final class Linkage {
		/**
		 * Fifty-eight cells cover indexes 0 through 57, one per accessor plus the bootstrap
		 * handle.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(58);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int cell, Object value, LinkageError error) {
			// compareAndSet keeps the first stored result. A thread that loses the race reads the
			// winner's result, so every caller sees the same value.
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			// A cached failure is rethrown on every call instead of being retried.
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Invokes the bootstrap and requires a CallSite whose target type equals arguments[2].
		 * Errors pass through unchanged, and any other throwable is wrapped in
		 * BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Requires a bootstrap that has at least two parameters with a Lookup first. The result is
		 * passed through an identity handle of the requested type, so a result of the wrong type
		 * raises ClassCastException, which is wrapped as BootstrapMethodError.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2
					|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2])
					.invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static LinkageError failure(ReflectiveOperationException thrown) {
			// Reuses a LinkageError that is already the cause. Otherwise it maps access,
			// missing-method and missing-field exceptions to their Error counterparts, falls back
			// to IncompatibleClassChangeError, and keeps the original as the cause.
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
