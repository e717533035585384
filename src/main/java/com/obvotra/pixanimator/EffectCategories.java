/*
 * Static catalogue of ten effect categories, each with a numeric id, an English name and a string
 * resource. The static block fills each category with its items. The categories array lists the
 * categories in id order, and findById searches that array.
 */
package com.obvotra.pixanimator;

public class EffectCategories {

    /**
     * Category ids run from 1 to 10 and are what findById matches. The English name is what
     * EffectCategory's equals and toString use.
     */
    public static EffectCategory movement = new EffectCategory(1, "Movement", R.string.movement);
    public static EffectCategory shape = new EffectCategory(2, "Shape", R.string.shape);
    public static EffectCategory celebration = new EffectCategory(3, "Celebration", R.string.celebration);
    public static EffectCategory color = new EffectCategory(4, "Color", R.string.color);
    public static EffectCategory material = new EffectCategory(5, "Material", R.string.material);
    public static EffectCategory brightness = new EffectCategory(6, "Brightness", R.string.brightness);
    public static EffectCategory world = new EffectCategory(7, "World", R.string.world);
    public static EffectCategory temperature = new EffectCategory(8, "Temperature", R.string.temperature);
    public static EffectCategory speed = new EffectCategory(9, "Speed", R.string.speed);
    public static EffectCategory theme = new EffectCategory(10, "Theme", R.string.theme);


    static {


        // Item ids are a separate number space from category ids. Across all categories, the 59
        // items use each id from 1 to 61 exactly once, except 49 and 50, which are unused. Within
        // every category except theme, items are added alphabetically by English name, and
        // getItemIds returns the name resources in this same order.
        movement.addItem(5, "3D", R.string.c3d);
        movement.addItem(56, "Circular", R.string.circular);
        movement.addItem(4, "Expand", R.string.expand);
        movement.addItem(2, "Fall", R.string.fall);
        movement.addItem(6, "Float", R.string.floats);
        movement.addItem(8, "Mix", R.string.mix);
        movement.addItem(3, "Slide", R.string.slide);
        movement.addItem(58, "Spin", R.string.spin);
        movement.addItem(1, "Transform", R.string.transform);
        movement.addItem(7, "Walk through", R.string.walk_through);
        movement.addItem(51, "Wave", R.string.wave);

        shape.addItem(61, "Ball", R.string.ball);
        shape.addItem(10, "Circles", R.string.circles);
        shape.addItem(14, "Diffuse", R.string.diffuse);
        shape.addItem(11, "Particles", R.string.particles);
        shape.addItem(13, "Rays", R.string.rays);
        shape.addItem(15, "Sharp", R.string.sharp);
        shape.addItem(9, "Stripes", R.string.stripes);
        shape.addItem(12, "Waves", R.string.waves);

        celebration.addItem(19, "Birthday", R.string.birthday);
        celebration.addItem(16, "Christmas", R.string.christmas);
        celebration.addItem(17, "Easter", R.string.easter);
        celebration.addItem(25, "Halloween", R.string.halloween);
        celebration.addItem(21, "New year", R.string.new_year);
        celebration.addItem(22, "St. Patricks", R.string.st_patricks);
        celebration.addItem(23, "Valentine", R.string.valentine);
        celebration.addItem(20, "Wedding", R.string.wedding);


        color.addItem(57, "Black", R.string.black);
        color.addItem(26, "Black & White", R.string.black_and_white);
        color.addItem(28, "Blue", R.string.blue);
        color.addItem(27, "Green", R.string.green);
        color.addItem(60, "Grey", R.string.grey);
        color.addItem(30, "Orange", R.string.orange);
        color.addItem(32, "Pink", R.string.pink);
        color.addItem(29, "Red", R.string.red);
        color.addItem(31, "Yellow", R.string.yellow);

        material.addItem(59, "Alive", R.string.alive);
        material.addItem(53, "Glass", R.string.glass);
        material.addItem(33, "Liquid", R.string.liquid);
        material.addItem(35, "Metal", R.string.metal);
        material.addItem(34, "Plasma", R.string.plasma);

        brightness.addItem(38, "Dark", R.string.dark);
        brightness.addItem(36, "Lights", R.string.lights);
        brightness.addItem(37, "Neon", R.string.neon);

        world.addItem(44, "Autumn", R.string.autumn);
        world.addItem(39, "Nature", R.string.nature);
        world.addItem(40, "Space", R.string.space);
        world.addItem(43, "Summer", R.string.summer);
        world.addItem(41, "Travel", R.string.travel);
        world.addItem(42, "Winter", R.string.winter);

        temperature.addItem(45, "Cold", R.string.cold);
        temperature.addItem(46, "Warm", R.string.warm);

        speed.addItem(48, "Fast", R.string.fast);
        speed.addItem(47, "Slow", R.string.slow);

        // Theme is the one category not in alphabetical order: Horror comes after Love.
        theme.addItem(55, "Game", R.string.game);
        theme.addItem(24, "Love", R.string.love);
        theme.addItem(18, "Horror", R.string.horror);
        theme.addItem(54, "Party", R.string.party);
        theme.addItem(52, "Patriot", R.string.patriot);

    }

    /**
     * Static initializers run in text order, so this array is built after both the category fields
     * and the static block. If it were moved above the fields, it would hold nulls.
     */
    public static EffectCategory[] categories = {movement,shape,celebration,color,material,
                                                brightness,world,temperature,speed,theme};

    /**
     * Only category ids are searched, and any id outside 1 to 10 returns null. For example,
     * findById(51) returns null even though the item Wave has id 51.
     */
    public static EffectCategory findById(int id) {
        for (EffectCategory category : categories) {
            if (category.getId()==id) {
                return category;
            }
        }
        return null;
    }
}
