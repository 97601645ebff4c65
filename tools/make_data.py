#!/usr/bin/env python3
"""Writes the game's data files into src/main/assets: translate (from tools/translate.txt),
objectBBox, objectBBox2, globalMap.dat, maps/maps0..6.dat and survival/maps0..6.dat.
Run from the repository root after the art packs exist:  python3 tools/make_data.py
Sizes of pictures are read from the shipped anims<N>.dat/.pak where present."""
import os, struct

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')


class Out:
    def __init__(self): self.b = bytearray()
    def byte(self, v): self.b += struct.pack('>b', v)
    def bool(self, v): self.b += struct.pack('>?', v)
    def short(self, v): self.b += struct.pack('>h', v)
    def int(self, v): self.b += struct.pack('>i', v)
    def utf(self, s):
        d = s.encode('utf-8')
        self.b += struct.pack('>H', len(d)) + d


def save(name, data):
    path = os.path.join(ASSETS, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(bytes(data))


# --- picture sizes from the art (frame 0 of an animation id), with the sizes assumed otherwise ---
_packs = {}


def _varint(d, p):
    v = s = 0
    while True:
        c = d[p]; p += 1
        v |= (c & 0x7F) << s; s += 7
        if not c & 0x80:
            return v, p


def _pack(n):
    if n not in _packs:
        _packs[n] = None
        try:
            dat = open(os.path.join(ASSETS, 'anims%d.dat' % n), 'rb').read()
            pak = open(os.path.join(ASSETS, 'anims%d.pak' % n), 'rb').read()
        except OSError:
            return None
        p, anims = 2, []
        for _ in range(struct.unpack_from('>h', dat)[0]):
            fc = struct.unpack_from('>h', dat, p)[0]; p += 2
            anims.append([struct.unpack_from('>hhhh', dat, p + 8 * k) for k in range(fc)]); p += 8 * fc
        p, names = 8, []
        for _ in range(struct.unpack_from('>h', pak, p)[0] if len(pak) > 9 else 0):
            ln = struct.unpack_from('>H', pak, p + 2)[0]; names.append(pak[p + 4:p + 4 + ln].decode()); p += 2 + ln
        p += 2
        npal = struct.unpack_from('>h', pak, p)[0]; p += 2
        for _ in range(npal + 1):
            p = _varint(pak, p)[1]
        for _ in range(npal):
            p += 2 + struct.unpack_from('>h', pak, p)[0]
        sizes = {}
        for nm in names:
            w, p = _varint(pak, p); h, p = _varint(pak, p); sizes[nm] = (w, h)
        _packs[n] = (anims, sizes)
    return _packs[n]


def size(aid, w, h):
    pk = _pack(aid >> 10)
    try:
        img = pk[0][aid & 1023][0][0]
        return pk[1]['f%d' % img]
    except (TypeError, IndexError, KeyError):
        return (w, h)


def rect(w, h, x=0, y=0):
    return [x, y, x + w, y, x + w, y + h, x, y + h]


# --- translate ---
def make_translate():
    o = Out()
    for line in open(os.path.join(ROOT, 'tools', 'translate.txt'), encoding='utf-8'):
        line = line.rstrip('\n')
        if line and not line.startswith('#'):
            o.utf(line)
    save('translate', o.b)


# --- bounding boxes ---
GROUND = 11 * 1024
CELL = 36
NODE = size(14367, 28, 28)
ROOMS = [3099, 3095, 3093, 3097, 3101, 3103, 3105, 3108, 3110, 3112, 3114, 3116, 3118, 3120, 3122, 3124]


def room_markers():
    # The room's last bound (Core.lmGlobalBound[16]): for achievement i, the point where
    # Core.amRoomDraw draws the selection ring around its icon. Core.amRoomProcess tests this slot
    # first, as a polygon, so the points lie one room height below the icons, clear of every tap;
    # the rings of pack 3 are drawn one room height above their point (tools/MakeArt.java).
    room_h = size(3092, 320, 480)[1]
    pts = []
    for r in ROOMS:
        x, y = _pack(3)[0][r & 1023][0][1:3]
        d = (size(3073, 68, 68)[0] - size(r, 64, 64)[0]) // 2
        pts += [x - d, y - d + room_h]
    return pts


def make_bbox():
    # group name -> [(animId, shorts)]
    g = [(1, [(GROUND + 4, [0, 1, 24, 41])]),
         (2, [(GROUND + 25, rect(*size(GROUND + 25, 56, 30)))]),
         (3, [(-1, [128, 150])]),
         (4, [(14367, rect(*NODE))]),
         (25, [(-1, rect(40, 40))]),
         (26, [(GROUND + 28, [14, 15, 46, 15])]),
         (28, [(3075 + i, rect(*size(r, 96, 72))) for i, r in enumerate(ROOMS)]),
         (29, [(3092, room_markers())])]
    o = Out()
    o.short(len(g))
    for name, entries in g:
        o.short(name); o.short(len(entries))
        for aid, sh in entries:
            o.int(aid); o.short(len(sh))
            for v in sh:
                o.short(v)
    save('objectBBox', o.b)
    save('objectBBox2', o.b)


# --- world map ---
GW, GH, TILE = 480, 640, 32
CONT = [(40, 480), (200, 500), (330, 400), (230, 280), (40, 300), (60, 110), (290, 90)]  # top-left on the world
ZOOM = (288, 360)


def nodes(n):
    pts = []
    for i in range(n):
        r, c = divmod(i, 3)
        if r % 2: c = 2 - c
        pts += [30 + c * 95, ZOOM[1] - 70 - r * 85]
    return pts


def make_global_map():
    o = Out()
    for i, (x, y) in enumerate(CONT):
        w, h = size(14 * 1024 + 24 + i, 130, 110)
        o.short(x); o.short(y)
        cut = min(w, h) // 5
        poly = [x + cut, y, x + w - cut, y, x + w, y + cut, x + w, y + h - cut,
                x + w - cut, y + h, x + cut, y + h, x, y + h - cut, x, y + cut]
        o.byte(len(poly)); [o.short(v) for v in poly]
        p = nodes(10 if i == 0 else 9)
        o.byte(len(p)); [o.short(v) for v in p]
        o.short(x + w - 34); o.short(y + 4)            # lock / complete marker, top right
    o.short(0); o.short(0); o.short(GW); o.short(GH)
    o.byte(NODE[0]); o.byte(NODE[1])
    rows, cols = GH // TILE, GW // TILE
    o.byte(rows); o.byte(cols)
    for r in range(rows):
        for c in range(cols):
            near = any(x - TILE <= c * TILE <= x + 130 + TILE // 2 and y - TILE <= r * TILE <= y + 110 + TILE // 2
                       for x, y in CONT)
            o.byte(1 if near else 0)
    save('globalMap.dat', o.b)


# --- levels ---
COLOUR_RGB = {1: 0x3399FF, 2: 0x33CC33, 3: 0xFF9900, 4: 0x9933CC, 5: 0xEE3333, 6: 0xFFDD00}
FRUIT = {1: [5, 6], 2: [27, 15], 3: [25, 26], 4: [28, 16], 5: [8, 30, 4], 6: [21]}
PLAIN = 38 * 1024
ABILITY_PACK = {33 * 1024: 33, 39 * 1024: 39, 40 * 1024: 40, 31 * 1024: 31, 35 * 1024: 35, 36 * 1024: 36, 34 * 1024: 34}
BONUS = {'double': 0x402, 'feed': 0x403, 'flush': 0x404, 'fresh': 0x405, 'reverse': 0x406, 'spray': 0x407, 'stop': 0x408}
BLOCKER = GROUND + 29   # stone decoration in the ground pack
FOOD_PLACE = 1046       # A_GROUND
HOLE = 1123             # A_HOLE_DISAPEAR


def level(n, cont, survival=False):
    """n = level number 1.. over the whole game (the hints of Core.hmCallPreGameHint use the same)."""
    k = min(n, 60) / 60.0                        # 0 .. 1 difficulty
    ncol = 2 if n < 3 else 3 if n < 12 else 4 if n < 30 else 5 if n < 50 else 6
    colours = [6, 2, 5, 1, 3, 4][:ncol]
    yums = []                                    # (colour, ability id)
    ability = {4: 33, 7: 39, 11: 40, 15: 31, 22: 35, 27: 36, 31: 34}
    ab = ability.get(n) or ([33, 39, 40, 31, 35, 36, 34][n % 7] if n > 31 and n % 3 == 0 else None)
    for c in colours:
        yums.append((c, PLAIN))
    if ab:
        yums[-1 if n != 4 else 2] = (5 if n == 4 else yums[-1][0], ab * 1024)
    # holes: bottom row, one per yumster, and free holes above the first two (moving between holes)
    hole_cols = [0, 5, 2, 3, 1, 4][:len(yums)]
    holes = [(c, 8) for c in hole_cols] + [(c, 7) for c in hole_cols[:1 if n < 3 else 2]]
    blockers = []
    if n >= 2:
        pattern = [(1, 3), (4, 3), (2, 5), (3, 1), (0, 6), (5, 2), (2, 2), (3, 6)]
        blockers = pattern[:min(2 + n // 8, 8)]
    taken = set(holes) | set(blockers)
    places = [(c, r) for r in range(9) for c in range(6) if (c, r) not in taken]
    bugs = n >= 18 and (n % 4 == 2 or n >= 44)
    butterfly = n >= 35 and n % 5 == 0
    # The combo hint of level 1 marks the first pear in scan order and the two cells under it, so
    # that level offers its pears only as three set pears in one column with places below them:
    # the pears get no share of the food generator and no units on the belt.
    pears = [(4, 4), (4, 5), (4, 6)] if n == 1 else []
    tasks = []
    per = 1024 // len(colours)
    for i, c in enumerate(colours):
        fruit = FRUIT[c][(n + i) % len(FRUIT[c])]
        units = 8 + int(10 * k) + n % 3
        if pears:
            per, units = (0, 0) if c == 2 else (1024, units)
        tasks.append((fruit * 1024, per, units, 2, 4 + int(2 * k), c))
    bonuses = []
    for name, first in (('double', 5), ('stop', 9), ('feed', 12), ('fresh', 6), ('reverse', 25), ('spray', 18),
                        ('flush', 37)):
        if n >= first and (n == first or (n + first) % 3 == 0):
            bonuses.append(BONUS[name])
    freeze = 14000 - int(6000 * k) if n >= 6 and n % 2 == 0 else 0

    o = Out()
    o.short(max(900, 2600 - int(1500 * k)))     # newBornTime
    o.int(freeze)
    o.int(1500)                                  # startTime
    o.byte(n % 2)                                # comboPriority
    o.short(150 + int(250 * k))                  # comboPossibility (of 1024)
    o.short(20)                                  # bonusTimeCoeff
    o.int(500 + 50 * n)                          # bonusGameScore
    total = sum(t[2] for t in tasks)
    free = 54 - len(holes) - len(blockers)       # coins also come from the places left free at the end
    o.short(free + 30); o.short(free + 10); o.short(free * 2 // 3)  # gold, silver, bronze coins
    o.int(60000 + 4000 * total)                  # levelBestTime
    o.short(300)                                 # bangPenalty
    o.short(800)                                 # eatingTime
    o.byte(3 + int(4 * k)); o.byte(2); o.byte(2 if n < 10 else 3); o.byte(1)   # task speed, min speed, start, max-speed count
    o.byte(len(tasks))
    for tid, prio, units, mn, mx, c in tasks:
        o.int(tid); o.short(prio); o.short(0); o.byte(units); o.byte(mn); o.byte(mx); o.byte(c)
    o.bool(False)                                # no pre-tasks
    o.byte(2 if bonuses else 0)
    if bonuses:
        o.byte(len(bonuses))
        for b in bonuses:
            o.short(b); o.int(15000); o.int(30000); o.int(8000); o.bool(b == BONUS['double'])
    o.bool(survival)
    if survival:
        for v in (10000, 60, 700, 10000, 60, 4000):
            o.int(v)
    packs = [11] + sorted({t[0] >> 10 for t in tasks})
    packs += sorted({ABILITY_PACK[y[1]] for y in yums if y[1] in ABILITY_PACK})
    packs += ([9] if bugs and n < 44 else []) + ([13] if bugs and n >= 44 else []) + ([7] if butterfly else [])
    o.byte(11); o.byte(len(packs)); [o.byte(p) for p in packs]
    objects = [(HOLE, c, r, 2) for c, r in holes] + [(BLOCKER, c, r, 4) for c, r in blockers]
    objects += [(tasks[1][0] if (c, r) in pears else FOOD_PLACE, c, r, 3) for c, r in places]
    if bugs:
        objects.append((13 * 1024 if n >= 44 else 9 * 1024, 0, 0, 6))
    if butterfly:
        objects.append((7 * 1024, 5, 0, 7))
    o.byte(len(yums)); o.byte(len(objects))
    o.byte(len(colours)); [o.byte(c) for c in colours]
    abil = [c + 6 for c, a in yums if a != PLAIN]
    o.byte(len(abil)); [o.byte(v) for v in abil]
    for (c, aid), (hc, hr) in zip(yums, holes):
        o.int(aid); o.byte(c); o.int(COLOUR_RGB[c])
        o.short(hc * CELL + CELL // 2); o.short(hr * CELL + CELL // 2)
        o.byte(1); o.short(0)
        if aid == PLAIN:
            o.byte(0); o.short(0); o.short(0)
        else:
            o.byte(1); o.short(4 + n % 3); o.short(0)
    for aid, c, r, t in objects:
        o.int(aid); o.short(c * CELL); o.short(r * CELL); o.short(CELL); o.short(CELL); o.byte(t)
    o.int(GROUND); o.byte(CELL); o.int(FOOD_PLACE)
    return o.b, sorted(set(packs) | {38, 29, 24, 32} | ({2} if abil else set()))


def make_levels():
    used = {}
    for cont in range(7):
        count = 10 if cont == 0 else 9
        first = 1 if cont == 0 else cont * 9 + 1
        recs = []
        for z in range(count):
            b, p = level(first + z, cont)
            recs.append(b); used[first + z] = p
        o = Out()
        o.byte(count)
        for r in recs[:-1]:
            o.short(len(r))
        save('maps/maps%d.dat' % cont, o.b + b''.join(recs))
        b, p = level(8 + cont * 8, cont, survival=True)
        save('survival/maps%d.dat' % cont, bytes([1]) + b)
    return used


if __name__ == '__main__':
    make_translate()
    make_bbox()
    make_global_map()
    used = make_levels()
    print('packs named by the levels:', sorted({p for v in used.values() for p in v}))
